/*
 * Looks up SIM card data for the current device and hands the server's JSON to the view. Both
 * public queries follow the same path: read the JSON string in ModuleConstant.DeviceInfo, take its
 * ICCID, send it through RetrofitHelper, then parse the raw response body on success. A resultCode
 * of 0 sends the whole object to showJson, and error text found in the body goes to showError. A
 * missing device record or ICCID shows set_traffic_error_01 instead. The two queries differ in the
 * endpoint called and in which response formats they recognise.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetTrafficContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量卡使用量查询
 */

public class SetTrafficPresenter extends BaseRxPresenter<SetTrafficContract.SetTrafficView>
        implements SetTrafficContract.Presenter<SetTrafficContract.SetTrafficView> {


    /**
     * Set once by the constructor. Every lookup goes through it.
     */
    private RetrofitHelper mRetrofitHelper;

    private Handler mHandler;

    @Inject
    public SetTrafficPresenter(RetrofitHelper retrofitHelper) {
        this.mRetrofitHelper = retrofitHelper;
        this.mHandler = new Handler();
    }

    /**
     * Routes to cardInfo, the getCardInfo lookup, which only understands the resultCode response
     * format.
     */
    @Override
    public void queryQuectel() {
        cardInfo();
    }

    /**
     * Routes to queryone, the getMsisdnInfo lookup, which also accepts a second response format
     * keyed by code.
     */
    @Override
    public void queryLoktong() {
        queryone();
    }

    /**
     * 按 ICCID 查询 MSISDN 信息
     */
    private void queryone() {
        // When TextUtils.isNoEmpty rejects DeviceInfo, no request is sent and the view gets the
        // set_traffic_error_01 message.
        if (TextUtils.isNoEmpty(ModuleConstant.DeviceInfo)) {
            try {
                // A DeviceInfo string that is not valid JSON throws here and lands in the outer
                // catch. That catch only prints the trace, so the view is told nothing.
                JSONObject jsonObject = new JSONObject(ModuleConstant.DeviceInfo);
                if (jsonObject.has("ICCID")) {
                    String ICCID = jsonObject.getString("ICCID");
                    // The subscription is handed to addSubscribe on the base presenter. The raw
                    // ResponseBody is parsed by hand below rather than mapped to a model.
                    addSubscribe(mRetrofitHelper.getMsisdnInfo(ICCID)
                            .compose(RxUtils.rxSchedulerHelper())
                            .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                                @Override
                                public void onSuccess(ResponseBody mResponseBody) {
                                    try {
                                        // bytes() reads the whole body into memory, and new String
                                        // decodes it with the platform default charset. A read
                                        // failure ends in the IOException catch and a non-JSON
                                        // body ends in the JSONException catch; neither sends any
                                        // message to the view.
                                        JSONObject object = new JSONObject(new String(mResponseBody.bytes()));
                                        // First format: resultCode 0 means success and the full
                                        // object goes to showJson. Any other value shows
                                        // errorMessage if present and otherwise shows nothing. For
                                        // example, {"resultCode":1,"errorMessage":"x"} displays x.
                                        if (object.has("resultCode")) {
                                            int  resultCode =  object.getInt("resultCode");
                                            if (resultCode==0){
                                                mView.showJson(object);
                                            }else {
                                                if (object.has("errorMessage")) {
                                                    String errorMessage = object.getString("errorMessage");
                                                    mView.showError(errorMessage);
                                                }
                                            }

                                        }else if(object.has("code")){
                                            // Second format: code 200 counts as success. Any other
                                            // code shows the msg text when one is present.
                                            int  code =  object.getInt("code");
                                            if (code==200){
                                                if (object.has("data")){
                                                    mView.showJson(object.getJSONObject("data"));
                                                }
                                            }else {
                                                if (object.has("msg")) {
                                                    String errorMessage = object.getString("msg");
                                                    mView.showError(errorMessage);
                                                }
                                            }
                                        }else {
                                            // When neither format key is present, each error field
                                            // is checked on its own. A body carrying both
                                            // errorMessage and msg therefore calls showError
                                            // twice, and a body carrying neither leaves the view
                                            // untouched.
                                            if (object.has("errorMessage")) {
                                                String errorMessage = object.getString("errorMessage");
                                                mView.showError(errorMessage);
                                            }
                                            if (object.has("msg")) {
                                                String errorMessage = object.getString("msg");
                                                mView.showError(errorMessage);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }));
                } else {
                    // Valid DeviceInfo JSON without an ICCID key gets the same message as an empty
                    // DeviceInfo.
                    mView.showError(R.string.set_traffic_error_01);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mView.showError(R.string.set_traffic_error_01);
        }
    }


    /**
     * 按 ICCID 查询卡信息
     */
    private void cardInfo() {
        if (TextUtils.isNoEmpty(ModuleConstant.DeviceInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(ModuleConstant.DeviceInfo);
                if (jsonObject.has("ICCID")) {
                    String ICCID = jsonObject.getString("ICCID");
                    addSubscribe(mRetrofitHelper.getCardInfo(ICCID)
                            .compose(RxUtils.rxSchedulerHelper())
                            .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                                @Override
                                public void onSuccess(ResponseBody mResponseBody) {
                                    try {
                                        JSONObject object = new JSONObject(new String(mResponseBody.bytes()));
                                        // This lookup uses the same DeviceInfo and ICCID checks as
                                        // queryone, but only the resultCode format is recognised
                                        // here.
                                        if (object.has("resultCode")) {
                                            int  resultCode =  object.getInt("resultCode");
                                            if (resultCode==0){
                                                mView.showJson(object);
                                            }else {
                                                if (object.has("errorMessage")) {
                                                    String errorMessage = object.getString("errorMessage");
                                                    mView.showError(errorMessage);
                                                }
                                            }
                                        }else {
                                            // A code or msg field is not read on this path, so a
                                            // body with only those keys reaches the view with no
                                            // message.
                                            if (object.has("errorMessage")) {
                                                String errorMessage = object.getString("errorMessage");
                                                mView.showError(errorMessage);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }));
                } else {
                    mView.showError(R.string.set_traffic_error_01);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mView.showError(R.string.set_traffic_error_01);
        }
    }

}

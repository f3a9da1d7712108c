/*
 * Sends the device a clean command and turns the device's reply into a success, failure or
 * still-clearing call on the view. cleanEData wraps the data type and the stored iotId into a
 * "CleanEData" service request and passes it to invokeService. The reply comes back through
 * showInvokeService, which posts each view call through a Handler. clearSend is a separate REST
 * path: it reads a result from RetrofitHelper and stores it in SPUtils under "rt_json", or shows
 * the server's "rmk" text.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SetClearContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SetClearPresenter extends BaseAilopPresenter<SetClearContract.SetClearView> implements SetClearContract.Presenter<SetClearContract.SetClearView> {

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter, so that
     * thread must have one. View updates are posted here instead of being called from whatever
     * thread delivers the service reply.
     */
    private Handler mHandler = new Handler();
    /**
     * Injected through the constructor. Only clearSend uses it.
     */
    private RetrofitHelper mRetrofitHelper;

    @Inject
    public SetClearPresenter(RetrofitHelper retrofitHelper) {
        this.mRetrofitHelper = retrofitHelper;
    }

    /**
     * Builds {"iotId": stored id, "args": {"DataType": dataType}, "identifier": "CleanEData"}. A
     * JSONException is only printed, and then no request is sent.
     */
    @Override
    public void cleanEData(int dataType) {
        JSONObject object = new JSONObject();
        JSONObject args = new JSONObject();
        String iotid = SPUtils.getInstance().getString("iotId");
        try {
            args.put("DataType", dataType);
            object.put("iotId", iotid);
            object.put("args", args);
            object.put("identifier", "CleanEData");
            invokeService(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply's string form. Any code other than 200 is dropped with no view call. A
     * reply without "code" or "data" throws a JSONException, which is caught and printed.
     */
    @Override
    public void showInvokeService(Object obj) {
        try {
            String buffer = obj.toString();
            JSONObject translate = new JSONObject(buffer);
            int CodeJson = translate.getInt("code");
            if (CodeJson == 200) {
                JSONObject data = translate.getJSONObject("data");
                if (data.has("CleanResult")) {
                    final int CleanResult = data.getInt("CleanResult");
                    // CleanResult is read before posting. A value of 1 counts as success and any
                    // other number counts as failure, so 0 and 2 both call cleanResultFail.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (CleanResult == 1) {
                                mView.cleanResultSuccess();
                            } else {
                                mView.cleanResultFail();
                            }
                        }
                    });

                } else {
                    // A 200 reply whose data has no CleanResult is treated as the clean still
                    // being in progress.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.isClearingResult();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Rx subscription is registered with addSubscribe and runs on the schedulers from
     * RxUtils.rxSchedulerHelper. The response body is read once, as a whole string.
     */
    private void clearSend() {
        addSubscribe(mRetrofitHelper.clearLastE()
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            String response = new String(responseBody.bytes());
                            JSONObject jsonSuccessJSONtwo = new JSONObject(response);
                            // The "rmk" branch runs only when the "success" key is absent. A reply
                            // with "success": false matches neither branch and produces no view
                            // call.
                            if (jsonSuccessJSONtwo.has("success")) {
                                boolean reSuccess = jsonSuccessJSONtwo.getBoolean("success");
                                if (reSuccess) {
                                    if (jsonSuccessJSONtwo.has("data")) {
                                        // The "data" value is itself a JSON string, so it is
                                        // parsed a second time as an object.
                                        String z = jsonSuccessJSONtwo.getString("data");
                                        JSONObject jsonSubData = new JSONObject(z);

                                        // The result is stored only when both rt_End and rt_Type
                                        // are present. Otherwise the earlier "rt_json" value
                                        // stays.
                                        if (jsonSubData.has("rt_End")
                                                && jsonSubData.has("rt_Type")) {

                                            SPUtils.getInstance().putString("rt_json", jsonSubData.toString());
                                        }
                                    }
                                }
                            } else {
                                if (jsonSuccessJSONtwo.has("rmk")) {
                                    String rmkSubtwo = jsonSuccessJSONtwo.getString("rmk");
                                    mView.showError(rmkSubtwo);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }

}

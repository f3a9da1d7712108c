/*
 * Asks the server to move data to another device and reports the outcome to the view. setDataMove
 * reads the stored device name and product key, then sends them with the new deviceId through
 * RetrofitHelper.replaceDevice. The response passes through two JSON layers before the view gets
 * replaceDeviceSuccess or an error message.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetDataMoveContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDataMovePresenter extends BaseRxPresenter<SetDataMoveContract.SetDataMoveView> implements SetDataMoveContract.Presenter<SetDataMoveContract.SetDataMoveView> {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public SetDataMovePresenter(RetrofitHelper retrofitHelper) {
        this.mRetrofitHelper = retrofitHelper;
    }

    @Override
    public void setDataMove(String deviceId) {
        // Both values come from SPUtils and are passed as given. No check is made for missing or
        // empty values.
        String devName = SPUtils.getInstance().getString("device_name");
        String prodName = SPUtils.getInstance().getString("product_key");
        // The argument order is device name, target deviceId, then product key.
        addSubscribe(mRetrofitHelper.replaceDevice(devName, deviceId, prodName)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody t) {
                        try {
                            String reString = new String(t.bytes());
                            JSONObject json = new JSONObject(reString);
                            // A missing "success" key and "success": false both fall through to
                            // the "rmk" branch below.
                            if (json.has("success") && json.getBoolean("success")) {
                                boolean de_success = json.getBoolean("success");
                                if (de_success && json.has("data")) {
                                    // "data" holds a JSON string, so it is parsed again into
                                    // dataJson.
                                    String deData = json.getString("data");
                                    JSONObject dataJson = new JSONObject(deData);
                                    if (dataJson.has("code")) {
                                        int code = dataJson.getInt("code");
                                        // Only codes 200 and 201 count as success. If "data" or
                                        // its "code" is missing, no view call is made at all.
                                        if (code == 200 || code == 201) {
                                            mView.replaceDeviceSuccess();
                                        } else {
                                            // The error text comes from the outer response's
                                            // "message", not from dataJson. Without that key, a
                                            // failed code shows nothing.
                                            if (json.has("message")) {
                                                String s = json.getString("message");
                                                mView.showError(s);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (json.has("rmk")) {
                                    String s = json.getString("rmk");
                                    mView.showError(s);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse and read failures both show the same localized change-error
                            // string.
                            e.printStackTrace();
                            mView.showError(R.string.toast_change_error);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mView.showError(R.string.toast_change_error);
                        }

                    }
                }));
    }
}

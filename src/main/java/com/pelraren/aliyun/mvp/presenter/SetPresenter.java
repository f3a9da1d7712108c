/*
 * Presenter for a device settings screen. cleanEData, restoreFactorySettings and sendCalibration
 * each build a {"iotId","args","identifier"} JSON request with the iotId saved in SPUtils and pass
 * it to invokeService. unBind sends an HTTPS IoT API request that unlinks the account from that
 * device, then posts the outcome to the view through the handler.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SetContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPresenter extends BaseAilopPresenter<SetContract.SetView>
                                implements SetContract.Presenter<SetContract.SetView> {
    private Handler mHandler = new Handler();

    @Inject
    public SetPresenter(){
    }

    @Override
    public void cleanEData() {
        JSONObject jObject = new JSONObject();
        // Sent as an empty object, so the request carries "args":{}.
        JSONObject args = new JSONObject();

        String iotId = SPUtils.getInstance().getString("iotId");

        try {
            jObject.put("iotId", iotId);
            jObject.put("args", args);
            jObject.put("identifier", "CleanEData");
            invokeService(jObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restoreFactorySettings() {
        JSONObject jObject = new JSONObject();
        JSONObject args = new JSONObject();

        String iotId = SPUtils.getInstance().getString("iotId");

        try {
            jObject.put("iotId", iotId);
            jObject.put("args", args);
            jObject.put("identifier", "RestoreFactorySettings");
            invokeService(jObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendCalibration(int CaliCmd) {
        JSONObject jObject = new JSONObject();
        JSONObject args = new JSONObject();

        String iotId = SPUtils.getInstance().getString("iotId");

        try {
            // The command value is passed through unchecked inside args.
            args.put("CaliCmd", CaliCmd);
            jObject.put("iotId", iotId);
            jObject.put("args", args);
            jObject.put("identifier", "Calibration");
            invokeService(jObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unBind() {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/unbindAccountAndDev").setApiVersion("1.0.2")
                .addParam("iotId", SPUtils.getInstance().getString("iotId"))
                .build();
        // Both callbacks post to mHandler, so view methods run on the thread whose Looper the
        // handler uses.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_unbind_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Success means only a response code of 200. The flag is computed before posting
                // and is final so the runnable can capture it.
                final boolean success = response.getCode() == 200;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            mView.showUnBindSuccess();
                        } else {
                            mView.showError(R.string.toast_unbind_error);
                        }
                    }
                });
            }
        });
    }
}

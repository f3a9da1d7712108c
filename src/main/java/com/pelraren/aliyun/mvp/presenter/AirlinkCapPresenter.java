/*
 * Binds a newly provisioned device to the user's home through the IoT API client, then moves it
 * into a room. bindDeviceTime builds the bind request from the homeId kept in shared preferences
 * and the device's productKey and deviceName. When the response code is 200 it parses iotId from
 * the response data and chains into deviceMove. Every result reaches mView only through a Runnable
 * posted on mHandler.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.AirlinkCapContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AirlinkCapPresenter extends BaseRxPresenter<AirlinkCapContract.AirlinkCapView> implements AirlinkCapContract.Presenter<AirlinkCapContract.AirlinkCapView> {
    /**
     * The no-argument Handler constructor ties this handler to the Looper of the thread that
     * builds the presenter, and every view call below is posted through it.
     */
    private Handler mHandler = new Handler();

    @Inject
    public AirlinkCapPresenter() {
    }

    @Override
    public void bindDeviceTime(Context context, DeviceInfo deviceInfo) {
        // homeId is read once and captured by the callback, so the later move request reuses this
        // same value.
        String homeId = SPUtils.getInstance().getString("homeId");
        String productKey = deviceInfo.productKey;
        String deviceName = deviceInfo.deviceName;
        Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        // No scheme is set here, unlike deviceMove, which sets HTTPS explicitly.
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/awss/time/window/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params).build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure shows a generic network-error string rather than the
                        // exception text.
                        mView.showError(R.string.apputil_net_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Any code other than 200 counts as a failed bind, even though the request itself
                // went through.
                if (200 != ioTResponse.getCode()) {
                    String mesage = ioTResponse.getMessage();
                    // Rewords the localized message by replacing "管理员" (administrator) with "其它用户"
                    // (other user); a null localized message stays null.
                    String localizedMsg = ioTResponse.getLocalizedMsg() != null && ioTResponse.getLocalizedMsg().contains("管理员") ? ioTResponse.getLocalizedMsg().replace("管理员", "其它用户") : ioTResponse.getLocalizedMsg();
                    final String newMessage = localizedMsg;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Prefers the localized text and falls back to the raw message when
                            // isNoEmpty rejects it, for example when it is null.
                            if (TextUtils.isNoEmpty(newMessage)) {
                                mView.showError(newMessage);
                            } else {
                                mView.showError(mesage);
                            }
                        }
                    });

                    // Returning here means a failed bind never reaches deviceMove.
                    return;
                }

                // The "noRoomId" preference may be empty, and in that case deviceMove leaves
                // roomId out of the request.
                String roomId = SPUtils.getInstance().getString("noRoomId");

                try {
                    // If the data has no iotId or is not JSON, the exception is only printed, no
                    // view method is called, and the chain stops here.
                    String iotId = new JSONObject(ioTResponse.getData().toString()).getString("iotId");

                    deviceMove(homeId, roomId, iotId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends a move request for exactly one device, identified by its iotId, into the given home
     * and, optionally, a room.
     */
    public void deviceMove(String homeId, String roomId, String iotId) {

        Map<String, String> deviceItem = new HashMap<>();
        deviceItem.put("iotId", iotId);

        // The request carries a one-element list such as [{"iotId":"abc"}].
        List<Map<String, String>> deviceList = new ArrayList<Map<String, String>>();
        deviceList.add(deviceItem);

        IoTRequestBuilder requestBuilder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/device/move")
                .setApiVersion("1.0.0");

        // roomId is added only when non-empty, so an empty preference value sends homeId and
        // deviceList alone.
        if (TextUtils.isNoEmpty(roomId)) {
            requestBuilder.addParam("roomId", roomId);
        }

        requestBuilder.addParam("homeId", homeId);
        requestBuilder.addParam("deviceList", deviceList);

        final IoTRequest ioTRequest = requestBuilder.build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure and a non-200 reply show different string resources.
                        mView.showError(R.string.toast_change_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (200 != ioTResponse.getCode()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(R.string.toast_get_error);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success passes an empty string to the view.
                            mView.showBindDeviceSuccess("");
                        }
                    });
                }
            }
        });
    }

}

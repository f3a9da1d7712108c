/*
 * Provisions a device over SoftAP and then attaches it to the user's home. startAddDevice gives
 * the Wi-Fi name and password to the AddDeviceBiz SDK. On success, the device token is taken from
 * the result or looked up locally, the device is bound with that token, and it is then moved into
 * the home and optional room read from shared preferences. Most SDK and network callbacks update
 * the view through mHandler. Failures end in showError or a failed result, and a completed move
 * ends in showBindDeviceSuccess. getCountDown separately drives a counter on the view.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.config.SoftapCountDownActivity;
import com.pelraren.aliyun.mvp.contract.SoftapCountDownContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftapCountDownPresenter extends BaseRxPresenter<SoftapCountDownContract.SoftapCountDownView>
        implements SoftapCountDownContract.Presenter<SoftapCountDownContract.SoftapCountDownView> {

    @Inject
    public SoftapCountDownPresenter() {
    }

    @Override
    public void startAddDevice(final Context mContext, String productKey, final String work_ssid, final String pass_ssid) {
        // Stops any provisioning still running on the shared AddDeviceBiz singleton before the new
        // device is set.
        AddDeviceBiz.getInstance().stopAddDevice();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = productKey;
        deviceInfo.linkType = "ForceAliLinkTypeSoftAP";
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        AddDeviceBiz.getInstance().startAddDevice(mContext, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean s, DCErrorCode dcErrorCode) {
            }

            // Only this step supplies the credentials; onPreCheck and onProvisioning do nothing.
            @Override
            public void onProvisionPrepare(int nextStep) {
                //用Wi-Fi名称和密码开始配网
                AddDeviceBiz.getInstance().toggleProvision(work_ssid, pass_ssid, 100);
            }

            @Override
            public void onProvisioning() {
                //配网中

            }

            @Override
            public void onProvisionStatus(ProvisionStatus status) {
                // Status is passed straight to the view without mHandler, so it runs on whatever
                // thread the SDK uses for callbacks.
                mView.showOnProvisionStatus(status);
            }

            @Override
            public void onProvisionedResult(final boolean isSuccess, DeviceInfo deviceInfoFromDeviceCenter, DCErrorCode errorCode) {
                // The result is shown first. Binding follows only when isSuccess is true, so a
                // failed provisioning stops here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showProvisionedResult(isSuccess);
                    }
                });
                //配网成功后，绑定设备到用户的账号下。
                if (isSuccess) {
                    final DeviceInfo deviceInfo = deviceInfoFromDeviceCenter;
                    // A token already present in the result is used directly; otherwise a local
                    // lookup fetches it before binding.
                    if (!TextUtils.isEmpty(deviceInfo.token)) {
                        bindDeviceInternal(deviceInfo);
                    } else {
                        getDeviceToken(mContext, deviceInfo);
                    }
                }
            }
        });
    }

    private void getDeviceToken(Context mContext, final DeviceInfo deviceInfo) {
        // On success the token is written into the same DeviceInfo and binding continues. On
        // failure the view is told the result was false.
        LocalDeviceMgr.getInstance().getDeviceToken(mContext, deviceInfo.productKey, deviceInfo.deviceName, 1000 * 60, 1000 * 5, new IOnDeviceTokenGetListener() {
            @Override
            public void onSuccess(String s) {
                deviceInfo.token = s;
                bindDeviceInternal(deviceInfo);
            }

            @Override
            public void onFail(String s) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showProvisionedResult(false);
                    }
                });
            }
        });
    }

    /**
     * Binds using homeId from shared preferences plus productKey, token and deviceName. The same
     * homeId is passed on to deviceMove, so both requests target one home.
     */
    private void bindDeviceInternal(final DeviceInfo info) {
        final String homeId = SPUtils.getInstance().getString("homeId");
        Map<String, Object> data = new HashMap<>();
        data.put("homeId", homeId);
        data.put("productKey", info.productKey);
        data.put("token", info.token);
        data.put("deviceName", info.deviceName);

        //用token把设备绑定到当前家庭
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(data)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        // Callbacks may arrive off the main thread, so every view call here is posted through
        // mHandler.
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.apputil_net_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {

                // For a non-200 reply the localized message is preferred, with "管理员" replaced by
                // "其它用户" when it occurs. If the localized text is empty, the plain message is
                // shown instead.
                if (200 != response.getCode()) {

                    final String msg = response.getMessage();
                    String localizedMsg = response.getLocalizedMsg();
                    if (localizedMsg != null && localizedMsg.contains("管理员")) {
                        String newMessage = localizedMsg.replace("管理员", "其它用户");
                        final String mNewMessage = newMessage;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isNoEmpty(mNewMessage)) {
                                    mView.showError(mNewMessage);
                                } else {
                                    mView.showError(msg);
                                }
                            }
                        });

                    } else {
                        final String mNewMessage = localizedMsg;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isNoEmpty(mNewMessage)) {
                                    mView.showError(mNewMessage);
                                } else {
                                    mView.showError(msg);
                                }
                            }
                        });
                    }
                } else {

                    // The room comes from the "noRoomId" preference, and an empty value means no
                    // roomId is sent. The iotId in the response data is required: if reading it
                    // fails, the exception is printed and the view gets no further update.
                    String roomId = SPUtils.getInstance().getString("noRoomId");
                    String iot_id = "";
                    try {
                        iot_id = new JSONObject(response.getData().toString()).getString("iotId");
                        deviceMove(homeId, roomId, iot_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Moves one device, sent as a single-entry deviceList, into homeId over HTTPS, and adds roomId
     * only when it is non-empty. A transport failure shows toast_change_error, a non-200 code
     * shows toast_get_error, and a 200 calls showBindDeviceSuccess with an empty string.
     */
    public void deviceMove(String homeId, String roomId, final String iot_id) {

        Map<String, Object> deviceList = new HashMap<>();
        deviceList.put("iotId", iot_id);

        List<Object> list = new ArrayList<>();
        list.add(deviceList);

        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/device/move")
                .setApiVersion("1.0.0");
        if (TextUtils.isNoEmpty(roomId)) {
            builder.addParam("roomId", roomId);
        }
        builder.addParam("homeId", homeId);
        builder.addParam("deviceList", list);

        IoTRequest request = builder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_change_error);
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (200 != response.getCode()) {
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
                            mView.showBindDeviceSuccess("");
                        }
                    });
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the presenter, and that thread must have one.
     */
    private Handler mHandler = new Handler();


    @Override
    public void getCountDown(SoftapCountDownActivity softapCountDownActivity) {
        // count stays 0, so the map below passes each tick through unchanged and add58 is 60.
        Long count = 0l;
        // Emits 0, 1, 2 and so on once per second, starting one second after subscribing. Values
        // are delivered on the main thread and stop when the activity lifecycle ends.
        Flowable countDown = Flowable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(softapCountDownActivity.bindToLifecycle()).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long count) throws Exception {
                Long limit = 0l + count;
                return limit;
            }
        });

        // The number of ticks taken is 60 × (100/60) = 100.0, which is cast to 100, so the view
        // gets values 0 to 99 over about 100 seconds.
        double add58p = 100.0 / 60;
        Long add58 = 60l - count;
        double add58d = (add58 * add58p);
        addSubscribe(countDown.take((long) (add58d)).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long limit) throws Exception {
                mView.showCountDown(limit);
            }
        }));
    }
}

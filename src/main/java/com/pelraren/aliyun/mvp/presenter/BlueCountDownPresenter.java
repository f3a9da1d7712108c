/*
 * Provisions a device over Bluetooth through the Aliyun device-center SDK, then binds it and files
 * it under the saved home. startAddDevice stops any running add-device flow, sets up a BLE
 * DeviceInfo and starts provisioning. On success it gets a device token if the SDK supplied none
 * and calls bindDeviceInternal, which calls deviceMove with the returned iotId; that chain ends in
 * showBindDeviceSuccess. SDK callbacks reach the view only through posts to the shared mHandler,
 * and getCountDown separately feeds the screen a one-second progress tick.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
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
import com.pelraren.aliyun.module.config.BlueCountDownActivity;
import com.pelraren.aliyun.mvp.contract.BlueCountDownContract;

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

public class BlueCountDownPresenter extends BaseRxPresenter<BlueCountDownContract.BlueCountDownView> implements BlueCountDownContract.Presenter<BlueCountDownContract.BlueCountDownView> {

    /**
     * Created in the constructor with no looper argument, so it posts to the looper of the
     * constructing thread. Every view update coming from an SDK callback passes through it.
     */
    private Handler mHandler;

    @Inject
    public BlueCountDownPresenter() {
        mHandler = new Handler();
    }

    /**
     * Starts BLE provisioning for productKey. The Wi-Fi ssid and password are sent to the device
     * only when the SDK asks for them in onProvisionPrepare.
     */
    @Override
    public void startAddDevice(final Context mContext, String productKey, final String work_ssid, final String pass_ssid) {
        // 停止ali的配网流程
        AddDeviceBiz.getInstance().stopAddDevice();
        // 获取产品信息
        final DeviceInfo deviceInfo = new DeviceInfo();
        // 设置配网类型
        deviceInfo.linkType = "ForceAliLinkTypeBLE";
        // productKey must not be null, because the lookup below calls equals on it.
        deviceInfo.productKey = productKey;
        // 设置productId
        if (deviceInfo.productKey.equals("a1rvhcIQiM0")){
            deviceInfo.productId = "10756064";
        }else if (deviceInfo.productKey.equals("a1kfmHQAUzu")){
            deviceInfo.productId = "10756072";
        }else if (deviceInfo.productKey.equals("a1NBiRutFd8")){
            deviceInfo.productId = "5601740";
        }else if (deviceInfo.productKey.equals("a1gI8vgljdk")){
            deviceInfo.productId = "5569306";
        } else if(deviceInfo.productKey.equals("a12gUbucX5o")){
            deviceInfo.productId = "10073758";
        }
        // setDevice runs before startAddDevice so the flow starts with this DeviceInfo.
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        // 开始配网流程
        AddDeviceBiz.getInstance().startAddDevice(mContext, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean b, final DCErrorCode dcErrorCode) {
                // Pre-check calls without an error code are ignored; with one, the message is
                // logged and shown.
                if (dcErrorCode != null) {
                    LogUtils.e("onPreCheck", dcErrorCode.msg);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 配网过程中的错误信息都在这里传递
                            mView.showError(dcErrorCode.msg);
                        }
                    });
                }
            }

            @Override
            public void onProvisionPrepare(int step) {
                // Only step 1 triggers toggleProvision with the captured ssid and password; other
                // prepare steps are ignored.
                if (step == 1) {
                    // 调用配网操作
                    AddDeviceBiz.getInstance().toggleProvision(work_ssid, pass_ssid, 100);
                }
            }

            @Override
            public void onProvisioning() {
                LogUtils.e("onProvisioning",0);
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                LogUtils.e("onProvisionStatus",provisionStatus.toString());
            }

            // Any error message is posted before the result, so the view sees showError and then
            // showProvisionedResult. A successful connection then goes on to binding, using the
            // SDK token when there is one or fetching one first.
            @Override
            public void onProvisionedResult(final boolean isConnectSuccess, final DeviceInfo deviceInfo, final DCErrorCode dcErrorCode) {
                // 配网完成, 可能成功 ， 可能失败
                if (dcErrorCode != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 配网过程中的错误信息都在这里传递
                            mView.showError(dcErrorCode.msg);
                        }
                    });
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showProvisionedResult(isConnectSuccess);
                    }
                });

                // 配网成功的话，还需要绑定设备   /awss/token/user/bind
                if (isConnectSuccess) {
                    // A null or empty token triggers getDeviceToken, which binds only after it
                    // obtains a token.
                    if (TextUtils.isEmpty(deviceInfo.token)) {
                        // 获取不到token的话，自己再去获取， 如果获取到了，就直接绑定
                        getDeviceToken(mContext, deviceInfo);
                    } else {
                        // 绑定设备
                        bindDeviceInternal(deviceInfo);
                    }
                }
            }
        });
    }

    /**
     * 获取设备的Token
     */
    private void getDeviceToken(Context context, final DeviceInfo deviceInfo) {
        // onSuccess stores the token in deviceInfo and binds straight from the callback. onFail
        // reports the error and a false provisioning result, so a view that already got true from
        // onProvisionedResult then also gets false.
        LocalDeviceMgr.getInstance().getDeviceToken(context, deviceInfo.productKey, deviceInfo.deviceName, 60 * 1000, 5 * 1000, new IOnDeviceTokenGetListener() {
            @Override
            public void onSuccess(String token) {
                deviceInfo.token = token;
                // 绑定设备
                bindDeviceInternal(deviceInfo);
            }

            @Override
            public void onFail(final String errorMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 绑定失败了
                        mView.showError(errorMsg);
                        mView.showProvisionedResult(false);
                    }
                });
            }
        });
    }

    /**
     * 绑定已配网的设备
     */
    private void bindDeviceInternal(final DeviceInfo deviceInfo) {
        // homeId comes from shared preferences and is later handed to deviceMove, so the device is
        // filed under the same home it was bound to.
        String homeId = SPUtils.getInstance().getString("homeId");
        // 开始绑定设备
        Map bindDeviceRequestParams = new HashMap();
        bindDeviceRequestParams.put("homeId", homeId);
        bindDeviceRequestParams.put("productKey", deviceInfo.productKey);
        bindDeviceRequestParams.put("token", deviceInfo.token);
        bindDeviceRequestParams.put("deviceName", deviceInfo.deviceName);
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams((HashMap) bindDeviceRequestParams)
                .build();
        IoTAPIClient mIoTClient = new IoTAPIClientFactory().getClient();
        mIoTClient.send(request, new IoTCallback() {
            // A transport failure shows the generic network error resource.
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 绑定失败了
                        mView.showError(R.string.apputil_net_error);
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Any code other than 200 is an error. The localized message is preferred, with
                // its administrator wording replaced by wording for another user; when it is empty
                // the raw message is shown instead.
                if (200 != response.getCode()) {
                    final String message = response.getMessage();
                    final String localizedMsg = response.getLocalizedMsg();
                    String newMessage = localizedMsg;
                    if (localizedMsg != null && localizedMsg.contains("管理员")){
                        newMessage = localizedMsg.replace("管理员","其它用户");
                    }
                    final String finalNewMessage = newMessage;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isNoEmpty(finalNewMessage)){
                                mView.showError(finalNewMessage);
                            }else {
                                mView.showError(message);
                            }
                        }
                    });
                } else {
                    // On success the noRoomId preference supplies the target room and the
                    // response's iotId is passed to deviceMove. A missing iotId or bad JSON is
                    // only logged, and no success reaches the view.
                    String roomId = SPUtils.getInstance().getString("noRoomId");
                    try {
                        String data = response.getData().toString();
                        JSONObject jsonObject = new JSONObject(data);
                        String iotId = jsonObject.getString("iotId");
                        deviceMove(homeId,roomId,iotId);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Moves one device into homeId, and into roomId only when that is non-empty; deviceList holds
     * a single map with the iotId. The view gets showBindDeviceSuccess with an empty string on
     * code 200, toast_get_error on any other code, and toast_change_error when the request fails
     * outright.
     */
    public void deviceMove(final String homeId, String roomId, String iotId) {
        Map deviceListMap = new HashMap();
        deviceListMap.put("iotId", iotId);
        List deviceMapList = new ArrayList();
        deviceMapList.add(deviceListMap);

        IoTRequestBuilder mConfigCommand = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/device/move")
                .setApiVersion("1.0.0");
        if (TextUtils.isNoEmpty(roomId)){
            mConfigCommand.addParam("roomId", roomId);
        }
        mConfigCommand.addParam("homeId", homeId);
        mConfigCommand.addParam("deviceList", deviceMapList);
        IoTRequest request = mConfigCommand.build();

        IoTAPIClient mIoTClient = new IoTAPIClientFactory().getClient();
        mIoTClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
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
                            mView.showBindDeviceSuccess("");
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends one tick per second to showCountDown until the take limit is reached or the activity
     * lifecycle binding ends the stream.
     */
    @Override
    public void getCountDown(BlueCountDownActivity activity) {
        // Fixed start offset; with 0 the map step returns the interval's own tick number.
        final Long count = 0L;
        addSubscribe(Flowable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())               //执行在IO线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .compose(activity.<Long>bindToLifecycle())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long increaseTime) throws Exception {
                        return (count + increaseTime);
                    }
                })
                .take((long) ((60 - count) * 100.0 / 60))   // 设置循环总时间
                .subscribe(new Consumer<Long>(){
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showCountDown(aLong);
                    }
                }));
    }
}

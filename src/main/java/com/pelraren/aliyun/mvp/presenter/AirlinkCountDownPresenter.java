/*
 * Provisions a device onto Wi-Fi through AddDeviceBiz, binds it to the user's home, moves it into
 * a room, and drives a progress countdown. startAddDevice stops any earlier session, sets the
 * productKey and hands over the SSID and password on the first prepare callback. After a
 * successful result it binds at once when the device returned a token, or first fetches one
 * through LocalDeviceMgr. bindDeviceInternal sends the token bind and, on a 200 reply, parses
 * iotId and calls deviceMove. SDK callbacks reach mView only through mHandler, while the countdown
 * runs as an RxJava stream tied to the activity lifecycle.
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
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.config.AirlinkCountDownActivity;
import com.pelraren.aliyun.mvp.contract.AirlinkCountDownContract;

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

public class AirlinkCountDownPresenter extends BaseRxPresenter<AirlinkCountDownContract.AirlinkCountDownView> implements AirlinkCountDownContract.Presenter<AirlinkCountDownContract.AirlinkCountDownView> {
    /**
     * Tied to the Looper of the constructing thread, and used to post view calls made from SDK
     * callbacks.
     */
    private Handler mHandler = new Handler();

    @Inject
    public AirlinkCountDownPresenter() {
    }

    //开始配网
    @Override
    public void startAddDevice(final Context mContext, String productKey,
                               final String work_ssid, final String pass_ssid) {

        // Stops any running session on the shared AddDeviceBiz singleton before a new device is
        // set on it.
        AddDeviceBiz.getInstance().stopAddDevice();

        //设置待配网设备的productKey
        final DeviceInfo deviceInfo = new DeviceInfo();
        // Only productKey is filled in; the deviceInfo handed to onProvisionedResult is the one
        // later used for binding.
        deviceInfo.productKey = productKey;
        AddDeviceBiz.getInstance().setDevice(deviceInfo);

        //开始配网
        AddDeviceBiz.getInstance().startAddDevice(mContext, new IAddDeviceListener() {

            @Override
            public void onPreCheck(boolean passwordRequried, DCErrorCode ex) {
                // A precheck error is logged and shown on the view.
                if (ex != null) {
                    LogUtils.e("onPreCheck", ex.msg);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(ex.msg);
                        }
                    });
                    return;
                }
            }

            @Override
            public void onProvisionPrepare(int retryTimes) {
                //retryTimes第几次请求AP信息
                if (retryTimes == 1) { //第一次请求AP信息，开始配网
                    String SSID = work_ssid;
                    String password = pass_ssid;

                    // Credentials are passed only when retryTimes is 1, so later prepare callbacks
                    // with 2, 3 and so on do not resend them.
                    AddDeviceBiz.getInstance().toggleProvision(SSID, password, 100);
                }
            }

            @Override
            public void onProvisionStatus(ProvisionStatus status) {
            }

            @Override
            public void onProvisioning() {
                //  开始配网设备wifi
            }

            @Override
            public void onProvisionedResult(boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode ex) {
                // The error is shown, but the flow goes on, so with ex set and isSuccess false the
                // view gets showError and then showProvisionedResult(false), in that order.
                if (ex != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(ex.msg);
                        }
                    });
                }
                //  配网结果回调  其中deviceInfo如果有token的话会返回
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showProvisionedResult(isSuccess);
                    }
                });
                // Binding starts only after success; a failed result stops after the view is told.
                if (isSuccess) {
                    //有token时直接绑定，否则先获取token
                    if (!TextUtils.isEmpty(deviceInfo.token)) {
                        bindDeviceInternal(deviceInfo);
                    } else {
                        getDeviceToken(mContext, deviceInfo);
                    }
                }
            }

        });
    }

    /**
     * 配网成功后获取设备token，再进行绑定
     */
    private void getDeviceToken(Context context, final DeviceInfo deviceInfo) {
        // Fetches the token for the given productKey and deviceName, passing 60 * 1000 and 5 *
        // 1000 (60000 and 5000) as the two numeric arguments.
        LocalDeviceMgr.getInstance().getDeviceToken(
                context,
                deviceInfo.productKey,
                deviceInfo.deviceName,
                60 * 1000,
                5 * 1000,
                new IOnDeviceTokenGetListener() {
                    @Override
                    public void onSuccess(String token) {
                        // The token is written into the shared deviceInfo because
                        // bindDeviceInternal reads it from there rather than taking it as an
                        // argument.
                        deviceInfo.token = token;
                        // Called without the handler, because bindDeviceInternal only sends a
                        // request, and its own callbacks post to the view.
                        bindDeviceInternal(deviceInfo);
                    }

                    @Override
                    public void onFail(final String errorMsg) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showError(errorMsg);
                                // showProvisionedResult(true) was already posted for this device,
                                // so a token failure follows it with false.
                                mView.showProvisionedResult(false);
                            }
                        });
                    }
                }
        );
    }

    /**
     * 绑定token到用户
     */
    private void bindDeviceInternal(final DeviceInfo deviceInfo) {
        // Same bind flow as the time-window bind elsewhere, but with the token added to the
        // parameters and a different path.
        String homeId = SPUtils.getInstance().getString("homeId");
        String productKey = deviceInfo.productKey;
        String token = deviceInfo.token;
        String deviceName = deviceInfo.deviceName;
        Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("productKey", productKey);
        params.put("token", token);
        params.put("deviceName", deviceName);
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params).build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.apputil_net_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (200 != ioTResponse.getCode()) {
                    String mesage = ioTResponse.getMessage();
                    // Replaces "管理员" (administrator) with "其它用户" (other user) in the localized
                    // message; null stays null.
                    String localizedMsg = ioTResponse.getLocalizedMsg() != null && ioTResponse.getLocalizedMsg().contains("管理员") ? ioTResponse.getLocalizedMsg().replace("管理员", "其它用户") : ioTResponse.getLocalizedMsg();
                    final String newMessage = localizedMsg;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Falls back to the raw message when the localized one fails
                            // isNoEmpty.
                            if (TextUtils.isNoEmpty(newMessage)) {
                                mView.showError(newMessage);
                            } else {
                                mView.showError(mesage);
                            }
                        }
                    });

                    return;
                }

                // An empty "noRoomId" value makes deviceMove omit roomId.
                String roomId = SPUtils.getInstance().getString("noRoomId");

                try {
                    // A missing iotId or non-JSON data is only printed, and no view method runs.
                    String iotId = new JSONObject(ioTResponse.getData().toString()).getString("iotId");

                    deviceMove(homeId, roomId, iotId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Moves the one device with this iotId into homeId, and into roomId when that is non-empty.
     */
    public void deviceMove(String homeId, String roomId, String iotId) {

        Map<String, String> deviceItem = new HashMap<>();
        deviceItem.put("iotId", iotId);

        // Sends a single-entry list such as [{"iotId":"abc"}].
        List<Map<String, String>> deviceList = new ArrayList<Map<String, String>>();
        deviceList.add(deviceItem);

        IoTRequestBuilder requestBuilder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/device/move")
                .setApiVersion("1.0.0");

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

    @Override
    public void getCountDown(AirlinkCountDownActivity activity) {
        // count is 0 and effectively final, so the map step below adds nothing: tick n comes out
        // as n.
        Long count = 0L;
        // interval emits 0, 1, 2 and so on, one per second starting one second after subscription;
        // bindToLifecycle ends the stream at the lifecycle event chosen by the activity.
        Flowable flowable = Flowable

                // 从0开始发射数字、时间间隔为1秒的事件

                //设置事件的事件源
                .interval(1, TimeUnit.SECONDS)

                // 设置被观察者的线程
                .subscribeOn(Schedulers.io())

                // 设置观察者的线程
                .observeOn(AndroidSchedulers.mainThread())

                .compose(activity.bindToLifecycle())
                //使用map变换操作符加上起始值
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long increaseTime) throws Exception {
                        return count + increaseTime;
                    }
                });

        // With count at 0, count2 is 60.0 and time is (int)(60.0 * 100.0 / 60) = 100, so take lets
        // values 0 through 99 through, for about 100 seconds in all.
        double count2 = 60 - count;
        int time = (int) (count2 * 100.0 / 60);
        // The Disposable goes to the inherited addSubscribe, in addition to the lifecycle binding.
        addSubscribe(flowable.take((long) time).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Runs on the main thread because of observeOn, so no handler post is needed here.
                mView.showCountDown(aLong);
            }
        }));
    }
}

/*
 * Drives a firmware-update screen against the IoT cloud API for the device whose iotId is stored
 * in SPUtils. confirmOta asks the cloud to confirm the update. getCountDown starts a ticker that
 * reports each tick to the view and calls progressOta, which fetches the update's status and step.
 * Network replies arrive on the API client's callback thread, and any view call they cause is
 * posted through the shared mHandler. The three methods share only mHandler and mView.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.module.set.SetFirmwareUpActivity;
import com.pelraren.aliyun.mvp.contract.SetFirmwareUpContract;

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

public class SetFirmwareUpPresenter extends BaseAilopPresenter<SetFirmwareUpContract.SetFirmwareUpView>
        implements SetFirmwareUpContract.Presenter<SetFirmwareUpContract.SetFirmwareUpView> {

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the presenter. The IoT callbacks below post through it so that view methods run on
     * that thread rather than on the callback thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Empty and injectable, so the Dagger factory can build it with no dependencies.
     */
    @Inject
    public SetFirmwareUpPresenter() {
    }

    /**
     * Only the activity's lifecycle binding is used from the argument, so the ticker stops when
     * that binding ends the stream. The subscription is also registered through addSubscribe.
     */
    @Override
    public void getCountDown(SetFirmwareUpActivity mActivity){
        // Offset added to every tick index and subtracted from 60 below. With 0, the view sees
        // ticks 0, 1, 2 and so on, and the full count runs.
        Long countCircle = 0L;
        int interval = 5;
        // interval emits its first value after 5 seconds, not immediately, then one value every 5
        // seconds. observeOn moves the map and the subscriber onto the Android main thread.
        Flowable flowable = Flowable.interval(interval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mActivity.bindToLifecycle())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong + countCircle;
                    }
                });

        // polls the progress 100 times when counting from 0
        double circle = 60 - countCircle;
        // With circle at 60, take receives (long)(60 * 1.666…), which is 100. Ticks 0 to 99
        // therefore arrive over about 500 seconds, and then the stream completes.
        addSubscribe(flowable.
                take((long)(circle * (100 / 60.0))).
                subscribe(new Consumer<Long>() {//订阅
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Runs on the main thread. Each tick fires one progress request, whose
                        // reply is handled later through mHandler.
                        mView.showCountDown(aLong);
                        progressOta();
                    }
                }));
    }

    @Override
    public void confirmOta() {
        // The confirm endpoint takes a list of device maps. Here the list holds a single entry
        // keyed by the stored iotId.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("iotId", SPUtils.getInstance().getString("iotId"));

        List<Map<String, Object>> dataList = new ArrayList<>();
        dataList.add(dataMap);

        IoTRequestBuilder builder1 = new IoTRequestBuilder();
        builder1.setApiVersion("1.0.0");
        builder1.setPath("/living/ota/confirm");
        builder1.setScheme(Scheme.HTTPS);
        builder1.setAuthType("iotAuth");
        builder1.addParam("devices", dataList);
        IoTAPIClient ioTAPIClient1 = new IoTAPIClientFactory().getClient();
        // A transport failure and a non-200 code both show the same error string. Only a 200 reply
        // reaches showConfirmSuccess, and the response body is not read.
        ioTAPIClient1.send(builder1.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_get_error);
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
                            mView.showConfirmSuccess();
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests OTA progress for the stored iotId. Failures show the error string. A 200 reply
     * reaches the view only if its data parses as JSON and carries both status and step.
     */
    @Override
    public void progressOta() {
        IoTRequestBuilder builder1 = new IoTRequestBuilder();
        builder1.setApiVersion("1.0.0");
        builder1.setPath("/living/ota/progress/get");
        builder1.setScheme(Scheme.HTTPS);
        builder1.setAuthType("iotAuth");
        builder1.addParam("iotId", SPUtils.getInstance().getString("iotId"));
        IoTAPIClient ioTAPIClient1 = new IoTAPIClientFactory().getClient();
        ioTAPIClient1.send(builder1.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_get_error);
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
                    try {
                        // The data is turned into text and parsed again. A value that is not a
                        // JSON object throws JSONException, which is only printed, so the view
                        // gets neither success nor error.
                        JSONObject jsonObject = new JSONObject(response.getData().toString());
                        // If either key is absent, no view method runs for this reply.
                        if (jsonObject.has("status") && jsonObject.has("step")){
                            String status = jsonObject.getString("status");
                            // getInt throws JSONException when step cannot be read as a number,
                            // and the exception lands in the same catch.
                            int step = jsonObject.getInt("step");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showProgressOtaSuccess(status, step);
                                }
                            });
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void initPanelDeviceSuccess(String response) {

    }
}

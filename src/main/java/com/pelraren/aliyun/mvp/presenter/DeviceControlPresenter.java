/*
 * Drives a device control panel. On start it fetches the cloud device info and the current
 * properties, then handles device reports and service replies to refresh the view. Writes go
 * through the inherited setProperties and invokeService using the iotId stored in preferences.
 * Property snapshots feed the shared ModuleConstant state that sendCommandRT later reads. isFirst
 * links startup to the first report, which triggers one RequestData call, and view updates are
 * posted through mHandler.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.subscriber.BaseRxSubscriber;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.rx.RxUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.DeviceControlContract;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceControlPresenter extends BaseAilopPresenter<DeviceControlContract.DeviceControlView> implements DeviceControlContract.Presenter<DeviceControlContract.DeviceControlView> {

    /**
     * Supplies the Retrofit call used by queryDeviceInfo.
     */
    private RetrofitHelper mRetrofitHelper;

    @Inject
    public DeviceControlPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    /**
     * Sets isFirst before the two startup requests, so the first report to reach showIotidData
     * triggers RequestData exactly once. The two requests run independently and may complete in
     * either order.
     */
    @Override
    public void starPanelDevice(Context context) {
        super.starPanelDevice(context);
        isFirst = true;
        queryDeviceInfo();
        getPropertiesInfo();

    }

    /**
     * Fetches the device's current property snapshot. It hands the data object to
     * ModuleConstant.getDataFromReceiveDataMap rather than to the view; only errors reach the view
     * directly.
     */
    private void getPropertiesInfo() {

        Map params = new HashMap();
        params.put("iotId", SPUtils.getInstance().getString("iotId"));

        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/thing/properties/get")
                .setApiVersion("1.0.4")
                .setParams(params)
                .build();

        IoTAPIClientFactory ioTAPIClientFactory = new IoTAPIClientFactory();
        ioTAPIClientFactory.getClient().send(ioTRequest, new IoTCallback() {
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
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (200 != ioTResponse.getCode()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showError(R.string.toast_get_error);
                                }
                            });
                        } else {
                            try {
                                JSONObject jo = new JSONObject(ioTResponse.getData().toString());
                                ModuleConstant.getDataFromReceiveDataMap(jo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Registered through addSubscribe so it is tracked with the presenter's other subscriptions. A
     * body with success true and data holding both rt_End and rt_Type is cached as a JSON string
     * under rt_json. success false is ignored, and a body with no success key shows its rmk text
     * if present.
     */
    private void queryDeviceInfo() {
        addSubscribe(mRetrofitHelper.queryDeviceInfo()
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseRxSubscriber<ResponseBody>(mView) {
                    @Override
                    public void onSuccess(ResponseBody t) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(t.bytes()));
                            if (jsonObject.has("success")) {
                                if (jsonObject.getBoolean("success")) {
                                    if (jsonObject.has("data")) {
                                        // Reading data with getString and then re-parsing accepts
                                        // it whether it arrives as a nested object or as an
                                        // encoded JSON string.
                                        String data = jsonObject.getString("data");
                                        JSONObject data_jo = new JSONObject(data);

                                        if (data_jo.has("rt_End") && data_jo.has("rt_Type")) {
                                            SPUtils.getInstance().putString("rt_json", data_jo.toString());
                                        }
                                    }
                                }
                            } else {
                                if (jsonObject.has("rmk")) {
                                    final String rmk = jsonObject.getString("rmk");
                                    mView.showError(rmk);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }


    /**
     * Emits a tick every 6 seconds, with the timer on the io scheduler and the consumer on the
     * main thread; the subscription is tracked by addSubscribe.
     */
    public void starOnRefresh(Context context) {
        addSubscribe(Flowable.interval(6,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int time = ModuleConstant.RT_Meas;
                    }
                }));

    }

    /**
     * Sends a property-set request for the stored iotId whose items object is empty. showIotidData
     * calls it when a report has RT_Meas but no U.
     */
    private void sendCommandAll() {
        try {
            JSONObject do_jo = new JSONObject();

            JSONObject object = new JSONObject();
            object.put("items", do_jo);
            object.put("iotId", SPUtils.getInstance().getString("iotId"));

            setProperties(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tied to the Looper of the constructing thread; every view call in this class is posted
     * through it.
     */
    private Handler mHandler = new Handler();

    /**
     * True from starPanelDevice until the next report arrives; it guards the single RequestData
     * call.
     */
    private boolean isFirst = false;

    /**
     * Clock reading of the last accepted sendCommandRT call. It starts at 0, so the first call
     * passes.
     */
    private long lastTime = 0;

    /**
     * Toggles RT_Meas based on the last value held in ModuleConstant. When that value is 0 the key
     * is sent, so key 30 gives {RT_Meas:30}; when it is positive, 0 is sent instead. A negative
     * value sends an empty items object. lastTime advances even if building the JSON throws.
     */
    @Override
    public void sendCommandRT(final int key) {
        long nowTime = TimeUtils.getTimeFormatLong();
        // ignore repeated commands within one second
        if (nowTime - 1000 > lastTime) {
            try {
                JSONObject do_jo = new JSONObject();
                if (ModuleConstant.RT_Meas == 0) {
                    do_jo.put("RT_Meas", key);
                } else if (ModuleConstant.RT_Meas > 0) {
                    do_jo.put("RT_Meas", 0);
                }

                JSONObject object = new JSONObject();
                object.put("items", do_jo);
                object.put("iotId", SPUtils.getInstance().getString("iotId"));


                setProperties(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lastTime = nowTime;
        }
    }


    /**
     * Invokes the device service named RequestData with args {DataType:1} for the stored iotId.
     */
    @Override
    public void RequestData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject args_jo = new JSONObject();
        String iotId = SPUtils.getInstance().getString("iotId");

        try {
            args_jo.put("DataType", 1);
            jsonObject.put("args", args_jo);
            jsonObject.put("iotId", iotId);
            jsonObject.put("identifier", "RequestData");

            invokeService(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles every device report. It clears isFirst before calling RequestData, so that call
     * happens only once per starPanelDevice. It then forwards the raw report to the view on the
     * handler thread, and sends the empty property request when the report carries RT_Meas without
     * U.
     */
    @Override
    public void showIotidData(final JSONObject dataJ) {
        LogUtils.e("dataJ-----:"+dataJ);
        if (isFirst) {
            isFirst = false;
            RequestData();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.showIotidData(dataJ);
                }
            }
        });

        if (dataJ.has("RT_Meas") && !dataJ.has("U")) {
            sendCommandAll();
        }
    }

    /**
     * Parses a service reply and passes three arrays to electricitySuccess. A reply whose code is
     * not 200, or whose data lacks Energy, ends with no view call. A missing data object raises a
     * JSONException, which is only printed.
     */
    @Override
    public void showInvokeService(Object object) {
        try {
            JSONObject msgJsonObject = new JSONObject(object.toString());
            int code = msgJsonObject.getInt("code") ;
            if (code != 200) {
                return;
            }
            JSONObject data = msgJsonObject.getJSONObject("data");

            // Arrays start zeroed, so a field that is absent or has the wrong length reaches the
            // view as all zeros.
            double[] ENERGY = new double[35];
            double[] PublicE = new double[31];
            int[] Cmd = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

            if (!data.has("Energy"))
                return;

            // energy values arrive in thousandths
            JSONArray Energy = data.getJSONArray("Energy");
            // Energy and PublicE are copied only when they hold exactly 31 values; any other
            // length leaves the zeros.
            if (Energy.length() == 31) {
                for (int i = 0; i < Energy.length(); i++) {
                    int index = Energy.getInt(i);
                    // For example, a raw value of 12345 becomes 12.345.
                    ENERGY[i] = index / 1000.0;
                }
            }


            if (data.has("PublicE")) {
                JSONArray PublicEs = data.getJSONArray("PublicE");
                if (PublicEs.length() == 31) {
                    for (int i = 0; i < PublicEs.length(); i++) {
                        int index = PublicEs.getInt(i);
                        PublicE[i] = index / 1000.0;
                    }
                }
            }

            if (data.has("Cmd")) {
                JSONArray Cmds = data.getJSONArray("Cmd");

                // Cmd values are copied as they are, with no scaling.
                for (int i = 0; i < Cmds.length(); i++) {
                    int index = Cmds.getInt(i);
                    Cmd[i] = index;
                }
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mView.electricitySuccess(ENERGY,PublicE,Cmd);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

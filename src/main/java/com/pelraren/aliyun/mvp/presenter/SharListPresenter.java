/*
 * Loads the device-sharing notices addressed to the current user, lets the user accept or refuse
 * one, and schedules a delayed list refresh. getDeviceSharingInfos and confirmShare each send a
 * request through the IoT API client and post their view updates through mHandler, so the view is
 * only touched on the handler's thread. getOnRefresh is independent of both: a five-second timer
 * bound to the activity lifecycle that calls showRefresh on the main thread.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.message.SharListActivity;
import com.pelraren.aliyun.mvp.contract.SharListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharListPresenter extends BaseRxPresenter<SharListContract.SharListView>
        implements SharListContract.Presenter<SharListContract.SharListView> {

    /**
     * Bound to the Looper of the constructing thread. Every view call made from an IoT callback
     * goes through it.
     */
    private Handler mHandler;


    @Inject
    public SharListPresenter() {
        this.mHandler = new Handler();
    }

    @Override
    public void getOnRefresh(SharListActivity activity) {
        // The timer fires once after 5 seconds. bindToLifecycle ends the chain when the activity's
        // lifecycle ends it, so showRefresh is not delivered to a finished screen.
        addSubscribe(Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        mView.showRefresh();
                    }
                }));
    }

    @Override
    public void getDeviceSharingInfos() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the first page of up to 100 notices is requested; any notices beyond that are never
        // loaded.
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        params.put("groupBy","NONE");
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setApiVersion("1.0.7");
        builder.setPath("/uc/getShareNoticeList");
        builder.setScheme(Scheme.HTTPS);
        builder.setParams(params);
        builder.setAuthType("iotAuth");


        IoTRequest request;
        request = builder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // A transport failure and a non-200 status show the same toast_get_error message.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_get_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // The JSON parsing in the else branch runs on the callback's thread. Only the
                // final view call is posted.
                if (200 != response.getCode()) {
                    //请求失败
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(R.string.toast_get_error);
                        }
                    });
                } else {
                    try {
                        JSONObject iot = new JSONObject(response.getData().toString());
                        // total, pageNo and pageSize are required; if any is missing, getInt
                        // throws and the catch prints the trace and shows toast_get_error.
                        // They are passed on as the server sent them, so total counts
                        // every notice, not only those kept below.
                        final int total = iot.getInt("total");
                        final int pageNo = iot.getInt("pageNo");
                        final int pageSize = iot.getInt("pageSize");
                        JSONArray array = iot.getJSONArray("data");
                        final List<Map<String, Object>> list = new ArrayList<>();
                        for (int x = 0; x < array.length(); x++) {
                            // Each notice becomes a map holding only the keys it actually has,
                            // copied as strings under the same names.
                            Map<String, Object> iotMap = new HashMap<>();
                            JSONObject iteam = array.getJSONObject(x);
                            //修改时间
                            if (iteam.has("gmtModified")){
                                String gmtModified = iteam.getString("gmtModified");
                                iotMap.put("gmtModified", gmtModified);
                            }
                            //目标 ID
                            if (iteam.has("targetId")){
                                String targetId = iteam.getString("targetId");
                                iotMap.put("targetId", targetId);
                            }
                            //目标 ID 分类图标
                            if (iteam.has("categoryImage")){
                                String categoryImage = iteam.getString("categoryImage");
                                iotMap.put("categoryImage", categoryImage);
                            }

                            //描述
                            if (iteam.has("description")){
                                String description = iteam.getString("description");
                                iotMap.put("description", description);
                            }
                            //目标类型
                            if (iteam.has("targetType")){
                                String targetType = iteam.getString("targetType");
                                iotMap.put("targetType", targetType);
                            }
                            //创建时间
                            if (iteam.has("gmtCreate")){
                                String gmtCreate = iteam.getString("gmtCreate");
                                iotMap.put("gmtCreate", gmtCreate);
                            }
                            //批标识
                            if (iteam.has("batchId")){
                                String batchId = iteam.getString("batchId");
                                iotMap.put("batchId", batchId);
                            }
                            //设备名称
                            if (iteam.has("deviceName")){
                                String deviceName = iteam.getString("deviceName");
                                iotMap.put("deviceName", deviceName);
                            }
                            //目标 ID 分类名称
                            if (iteam.has("productName")){
                                String productName = iteam.getString("productName");
                                iotMap.put("productName", productName);
                            }
                            //记录标识
                            if (iteam.has("recordId")){
                                String recordId = iteam.getString("recordId");
                                iotMap.put("recordId", recordId);
                            }
                            //设备图标
                            if (iteam.has("productImage")){
                                String productImage = iteam.getString("productImage");
                                iotMap.put("productImage", productImage);
                            }
                            //发起方账号
                            if (iteam.has("initiatorAlias")){
                                String initiatorAlias = iteam.getString("initiatorAlias");
                                iotMap.put("initiatorAlias", initiatorAlias);
                            }
                            //被共享方账号
                            if (iteam.has("receiverAlias")){
                                String receiverAlias = iteam.getString("receiverAlias");
                                iotMap.put("receiverAlias", receiverAlias);
                            }
                            //状态
                            if (iteam.has("status")){
                                String status = iteam.getString("status");
                                iotMap.put("status", status);
                            }
                            //当前用户是否为接收方，只保留接收方的记录
                            if (iteam.has("isReceiver")){
                                // Only notices whose isReceiver is "1" are kept. A notice with
                                // another value, or without the key, is dropped even though its
                                // map was filled. For example, three notices marked 1, 0 and 1
                                // give a list of two while total still reports three.
                                String isReceiver = iteam.getString("isReceiver");
                                iotMap.put("isReceiver", isReceiver);
                                if (isReceiver.equals("1")){
                                    list.add(iotMap);
                                }

                            }
                        }

                        // The list is posted whole after the loop. An empty data array still
                        // produces a call with an empty list.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showShareList(pageNo, pageSize, total, list);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showError(R.string.toast_get_error);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void confirmShare(String recordId, int agree) {
        // The endpoint takes a list of record ids, but this method always sends exactly one.
        List<String> recordIdList = new ArrayList<>();
        recordIdList.add(recordId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("recordIdList", recordIdList);
        // agree is forwarded as given, with no check on its value.
        params.put("agree", agree);
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setApiVersion("1.0.7");
        builder.setPath("/uc/confirmShare");
        builder.setScheme(Scheme.HTTPS);
        builder.setParams(params);
        builder.setAuthType("iotAuth");


        IoTRequest request;
        request = builder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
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
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // Success is judged by status 200 alone. The body is not read, and the list is not
                // reloaded here.
                if (200 != response.getCode()) {
                    //请求失败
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
                            mView.showConfirmShareSuccess();
                        }
                    });
                }
            }
        });
    }
}

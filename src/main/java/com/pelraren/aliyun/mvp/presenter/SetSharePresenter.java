/*
 * Lists and cancels device shares through the IoT API client. getDeviceSharingInfos fetches one
 * page of share notices, copies the known fields of each into a map, and keeps only those whose
 * isReceiver is "0" and whose deviceName matches the device_name stored in SPUtils. cancelShare
 * revokes one share by its recordId. Both send HTTPS requests with iotAuth and post each result to
 * a Handler built with the presenter, so the view is updated on that thread.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.SetShareContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetSharePresenter extends BaseRxPresenter<SetShareContract.SetShareView> implements SetShareContract.Presenter<SetShareContract.SetShareView> {
    /**
     * Uses the Looper of the constructing thread. Every response, success or failure, reaches
     * mView only through a post to this handler.
     */
    private Handler mHandler;


    @Inject
    public SetSharePresenter() {
        mHandler = new Handler();
    }

    @Override
    public void getDeviceSharingInfos() {
        Map<String, Object> masterData = new HashMap<>();
        // Only page 1, with up to 100 notices, is requested. No further page is ever asked for, so
        // notices past the hundredth are not listed.
        masterData.put("pageNo", 1);
        masterData.put("pageSize", 100);
        masterData.put("groupBy", "NONE");

        IoTRequestBuilder masterBuilder = new IoTRequestBuilder();
        masterBuilder.setApiVersion("1.0.7");
        masterBuilder.setPath("/uc/getShareNoticeList");
        masterBuilder.setScheme(Scheme.HTTPS);
        masterBuilder.setParams(masterData);
        masterBuilder.setAuthType("iotAuth");
        IoTRequest masterRequest = masterBuilder.build();
        new IoTAPIClientFactory().getClient().send(masterRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_get_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                final int code = ioTResponse.getCode();
                // Unlike cancelShare, a non-200 reply here always shows the generic message and
                // never the server's text.
                if (200 != code) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(R.string.toast_get_error);
                        }
                    });
                } else {
                    try {
                        // getData() is turned into text and parsed again. A missing total, pageNo,
                        // pageSize or data key throws JSONException and ends in the generic error.
                        JSONObject responseJ = new JSONObject(ioTResponse.getData().toString());
                        // totalCount is the server's count before the filter below, so it can be
                        // larger than dataList.size().
                        int totalCount = responseJ.getInt("total");
                        final int pageNo = responseJ.getInt("pageNo");
                        final int pageSize = responseJ.getInt("pageSize");
                        JSONArray dataArry = responseJ.getJSONArray("data");

                        final List<Map<String, Object>> dataList = new ArrayList<>();
                        for (int i = 0; i < dataArry.length(); i++) {
                            Map<String, Object> item = new HashMap<>();
                            // Each key that is present is copied as a string, because getString
                            // turns numbers and booleans into text. Absent keys are simply left
                            // out of the item map, so readers of the list must not assume every
                            // key exists.
                            JSONObject dataJ = dataArry.getJSONObject(i);
                            if (dataJ.has("gmtModified")) {
                                String gmtModified = dataJ.getString("gmtModified");
                                item.put("gmtModified", gmtModified);
                            }
                            if (dataJ.has("targetId")) {
                                String targetId = dataJ.getString("targetId");
                                item.put("targetId", targetId);
                            }
                            if (dataJ.has("categoryImage")) {
                                String deviceImageUrl = dataJ.getString("categoryImage");
                                item.put("categoryImage", deviceImageUrl);
                            }
                            if (dataJ.has("description")) {
                                String description = dataJ.getString("description");
                                item.put("description", description);
                            }
                            if (dataJ.has("targetType")) {
                                String targetType = dataJ.getString("targetType");
                                item.put("targetType", targetType);
                            }
                            if (dataJ.has("gmtCreate")) {
                                String gmtCreate = dataJ.getString("gmtCreate");
                                item.put("gmtCreate", gmtCreate);
                            }
                            if (dataJ.has("batchId")) {
                                String batchId = dataJ.getString("batchId");
                                item.put("batchId", batchId);
                            }
                            if (dataJ.has("deviceName")) {
                                String deviceName = dataJ.getString("deviceName");
                                item.put("deviceName", deviceName);
                            }
                            if (dataJ.has("productName")) {
                                String productName  = dataJ.getString("productName");
                                item.put("productName", productName);
                            }
                            if (dataJ.has("recordId")) {
                                String recordId  = dataJ.getString("recordId");
                                item.put("recordId", recordId);
                            }
                            if (dataJ.has("productImage")) {
                                String productImage  = dataJ.getString("productImage");
                                item.put("productImage", productImage);
                            }
                            if (dataJ.has("initiatorAlias")) {
                                String initiatorAlias  = dataJ.getString("initiatorAlias");
                                item.put("initiatorAlias", initiatorAlias);
                            }
                            if (dataJ.has("receiverAlias")) {
                                String receiverAlias  = dataJ.getString("receiverAlias");
                                item.put("receiverAlias", receiverAlias);
                            }
                            if (dataJ.has("status")) {
                                String status  = dataJ.getString("status");
                                item.put("status", status);
                            }
                            if (dataJ.has("isReceiver")) {
                                String isReceiver  = dataJ.getString("isReceiver");
                                item.put("isReceiver", isReceiver);
                                // An item is kept only when isReceiver is exactly "0", deviceName
                                // is present, and deviceName equals the stored device_name
                                // (default empty string). Items without isReceiver are dropped
                                // too. For example, with device_name "D1", a notice for "D2", or
                                // one for "D1" with isReceiver "1", is skipped.
                                if (isReceiver.equals("0") && item.containsKey("deviceName")){
                                    String deviceName = item.get("deviceName").toString();
                                    String device_name = SPUtils.getInstance().getString("device_name","");
                                    if (device_name.equals(deviceName)){
                                        dataList.add(item);
                                    }
                                }
                            }
                        }

                        // The filtered list is posted even when it is empty, so a successful parse
                        // always ends in showShareList with the server's paging values.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showShareList(pageNo, pageSize, totalCount, dataList);
                            }
                        });
                    } catch (JSONException e1) {
                        // Any parse error discards the partly built list and shows the generic
                        // message instead.
                        e1.printStackTrace();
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

    /**
     * The single recordId is wrapped in a one-element recordIdList, which is the only parameter of
     * the request.
     */
    @Override
    public void cancelShare(String recordId) {
        List<String> recordIdList = new ArrayList<>();
        recordIdList.add(recordId);
        Map<String,Object> masterData=new HashMap<>();
        masterData.put("recordIdList",recordIdList);


        IoTRequestBuilder masterBuilder =new IoTRequestBuilder();
        masterBuilder.setApiVersion("1.0.7");
        masterBuilder.setPath("/uc/cancelShare");
        masterBuilder.setScheme(Scheme.HTTPS);
        masterBuilder.setParams(masterData);
        masterBuilder.setAuthType("iotAuth");
        IoTRequest masterRequest = masterBuilder.build();
        new IoTAPIClientFactory().getClient().send(masterRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_get_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                final int code = ioTResponse.getCode();
                if (200!=code){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the server's localized message when isNoEmpty accepts it;
                            // otherwise falls back to the generic toast_get_error text.
                            String error = ioTResponse.getLocalizedMsg();
                            if (TextUtils.isNoEmpty(error)){
                                mView.showError(error);
                            }else{
                                mView.showError(R.string.toast_get_error);
                            }
                        }
                    });
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A 200 code is treated as success without reading the response data.
                            mView.showCancelShareSuccess();
                        }
                    });
                }
            }
        });
    }
}

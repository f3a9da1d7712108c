/*
 * Loads the account's bound devices and the pending outgoing device shares from the IoT cloud API,
 * merges the share receivers into each device row, and unbinds devices. getDeviceSharingInfos is
 * the usual entry point: on success it fills shareList and then calls getDeviceList(1, 10), whose
 * callback reads shareList to add a receiverAlias entry to each row. If getDeviceList runs while
 * shareList is still null, rows get no receiverAlias key. Every network callback posts its view
 * call through mHandler, so the view is only touched on the thread that built the presenter;
 * getOnRefresh separately schedules a delayed refresh.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.module.main.DeviceListFragment;
import com.pelraren.aliyun.mvp.contract.DeviceListContract;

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

public class DeviceListPresenter extends BaseRxPresenter<DeviceListContract.DeviceListView> implements DeviceListContract.Presenter<DeviceListContract.DeviceListView> {

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the
     * constructing thread, and every Runnable posted from a network callback runs on that thread.
     */
    private Handler mHandler;

    /**
     * Stays null until getDeviceSharingInfos gets its first successful response. After that it
     * holds one map per share notice whose isReceiver and status are both "0", and getDeviceList
     * uses it to list who each device is shared with.
     */
    private List<Map<String,Object>> shareList;

    @Inject
    public DeviceListPresenter() {
        // Android's Handler() needs a Looper on the current thread, so the presenter must be
        // created on a thread that has one, such as the main thread.
        mHandler = new Handler();
    }

    @Override
    public void getOnRefresh(DeviceListFragment mFragment) {
        // The timer emits once after 5 seconds and the view's showRefresh runs on the main thread.
        // bindToLifecycle ties the subscription to the fragment, so it ends with the fragment's
        // lifecycle instead of firing later; the disposable is handed to addSubscribe.
        addSubscribe(Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mFragment.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.showRefresh();
                    }
                })
        );
    }


    @Override
    public void unBind(String iotId) {
        IoTRequest request;

        // Unbinds the current account from the device identified by iotId, over HTTPS with iotAuth
        // against API version 1.0.2.
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/unbindAccountAndDev")
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId);

        request = builder.build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A transport failure and a non-200 reply both show the same unbind-error string,
                // so the view cannot tell them apart.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_unbind_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // A delivered response counts as success only when its code is exactly 200; any
                // other code is handled like a failure, and the return stops the success post.
                if (200 != ioTResponse.getCode()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(R.string.toast_unbind_error);
                        }
                    });
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showUnBindSuccess();
                    }
                });

            }
        });
    }


    @Override
    public void getDeviceList(final int pageNo, final int pageSize) {
        // pageNo and pageSize are sent unchanged, so paging is 1-based only if the caller passes 1
        // for the first page, as getDeviceSharingInfos does.
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",pageNo); //当前页码
        params.put("pageSize", pageSize);//每页的个数

        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/listBindingByAccount")
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth");

        builder.setParams(params);
        IoTRequest ioTRequest = builder.build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure reaches the view as an empty message, unlike a
                        // non-200 reply, which carries the server's message.
                        mView.showError("");
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (200 != ioTResponse.getCode()) {
                    final String mesage = ioTResponse.getMessage();
                    final String mesagelizedMsg = ioTResponse.getLocalizedMsg();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(mesage);
                        }
                    });
                } else {
                    try {
                        // The payload must contain data, total, pageNo and pageSize. If any is
                        // missing, a JSONException is thrown, the catch below only prints it, and
                        // the view receives neither rows nor an error.
                        JSONObject root = new JSONObject(ioTResponse.getData().toString());
                        final JSONArray jsonData = root.getJSONArray("data");
                        final int total = root.getInt("total");
                        final int page = root.getInt("pageNo");
                        final int pagesize = root.getInt("pageSize");

                        if(jsonData != null) {
                            final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
                            // Builds one map per device, copying only the keys present in the JSON
                            // entry, each read as a string. An empty data array still reaches
                            // showDeviceList, as an empty list together with the server's totals.
                            for (int i = 0; i < jsonData.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                JSONObject jsonObject = jsonData.getJSONObject(i);
                                if (jsonObject.has("productModel")) {
                                    map.put("productModel", jsonObject.getString("productModel"));
                                }

                                if (jsonObject.has("gmtModified")) {
                                    map.put("gmtModified", jsonObject.getString("gmtModified"));
                                }

                                if (jsonObject.has("categoryImage")) {
                                    map.put("categoryImage", jsonObject.getString("categoryImage"));

                                }

                                if (jsonObject.has("netType")) {
                                    map.put("netType", jsonObject.getString("netType"));

                                }

                                if (jsonObject.has("description")) {
                                    map.put("description", jsonObject.getString("description"));

                                }

                                if (jsonObject.has("nodeType")) {
                                    map.put("nodeType", jsonObject.getString("nodeType"));
                                }
                                if (jsonObject.has("productKey")) {
                                    map.put("productKey", jsonObject.getString("productKey"));

                                }

                                if (jsonObject.has("deviceName")) {
                                    map.put("deviceName", jsonObject.getString("deviceName"));

                                }

                                if (jsonObject.has("productName")) {
                                    map.put("productName", jsonObject.getString("productName"));
                                    // nickName starts out as the product name. The nickName check
                                    // further down runs after this one, so a real nickname in the
                                    // entry overwrites it. For example, productName "Meter" plus
                                    // nickName "Kitchen" ends as "Kitchen"; without a nickName it
                                    // stays "Meter".
                                    map.put("nickName", jsonObject.getString("productName")); //设备别名先用品类名代替

                                }
                                if (jsonObject.has("identityAlias")) {
                                    map.put("identityAlias", jsonObject.getString("identityAlias"));
                                }
                                if (jsonObject.has("iotId")) {
                                    map.put("iotId", jsonObject.getString("iotId"));
                                }
                                if (jsonObject.has("owned")) {
                                    map.put("owned", jsonObject.getString("owned"));
                                }
                                if (jsonObject.has("identityId")) {
                                    map.put("identityId", jsonObject.getString("identityId"));
                                }
                                if (jsonObject.has("thingType")) {
                                    map.put("thingType", jsonObject.getString("thingType"));
                                }
                                if (jsonObject.has("status")) {
                                    map.put("status", jsonObject.getString("status"));
                                }

                                if (jsonObject.has("nickName")) {
                                    map.put("nickName", jsonObject.getString("nickName"));
                                }

                                //for sharing
                                if(shareList != null)
                                {
                                    // Collects every kept share notice for the same deviceName.
                                    // Each alias is appended with a leading space, so notices with
                                    // aliases u1 and u2 give " u1 u2", and a device with no
                                    // matching notice gets an empty string.
                                    String curDeviceName = map.get("deviceName").toString();
                                    String shareUsers = "";
                                    for(int j = 0; j < shareList.size(); j++)
                                    {
                                        Map<String,Object> mapCompare = shareList.get(j);
                                        if(mapCompare.containsKey("deviceName"))
                                        {
                                            if(curDeviceName.equals(mapCompare.get("deviceName").toString())) {
                                                shareUsers += " "+mapCompare.get("receiverAlias");
                                            }
                                        }
                                    }

                                    // The key is written whenever shareList exists, even as an
                                    // empty string, so the view can use its presence to tell that
                                    // share data was loaded.
                                    map.put("receiverAlias", shareUsers);
                                }

                                data.add(map);
                            }

                            // The rows and paging numbers are handed over in a single post once
                            // the whole array is parsed, so the view never sees a partial list.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showDeviceList(total, page, pagesize, data);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * 获取正在分享的设备信息
     */
    @Override
    public void getDeviceSharingInfos() {
        // Only the first 100 share notices are requested (page 1, size 100, groupBy NONE, API
        // version 1.0.8), so notices beyond that are not merged into the device rows.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);//当前页码
        params.put("pageSize", 100);//每页的个数
        params.put("groupBy","NONE");

        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setApiVersion("1.0.8");
        builder.setPath("/uc/getShareNoticeList");
        builder.setScheme(Scheme.HTTPS);
        builder.setParams(params);
        builder.setAuthType("iotAuth");

        IoTRequest request = builder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_get_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (200 != ioTResponse.getCode()) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Transport failures and non-200 replies both show the generic
                            // fetch-error string, and neither path goes on to load the device
                            // list.
                            mView.showError(R.string.toast_get_error);
                        }
                    });

                } else {
                    try {
                        // total, pageNo and pageSize are read only to require them; if any is
                        // missing, a JSONException leaves shareList as it was and skips the
                        // device-list load.
                        JSONObject root = new JSONObject(ioTResponse.getData().toString());
                        final int total = root.getInt("total");
                        final int page = root.getInt("pageNo");
                        final int pagesize = root.getInt("pageSize");
                        // This local array shadows the field, which is why the field is always
                        // written through DeviceListPresenter.this below.
                        final JSONArray shareList = root.getJSONArray("data");

                        // The field gets a fresh list on each successful response, so notices from
                        // an earlier call never linger. If parsing fails partway through the loop,
                        // the field keeps the entries kept so far.
                        DeviceListPresenter.this.shareList = new ArrayList<>();

                        for(int i = 0; i < shareList.length(); ++i) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject jsonObject = shareList.getJSONObject(i);

                            if (jsonObject.has("gmtModified")) {
                                map.put("gmtModified", jsonObject.getString("gmtModified"));
                            }
                            if (jsonObject.has("targetId")) {
                                map.put("targetId", jsonObject.getString("targetId"));
                            }
                            if (jsonObject.has("categoryImage")) {
                                map.put("categoryImage", jsonObject.getString("categoryImage"));
                            }
                            if (jsonObject.has("description")) {
                                map.put("description", jsonObject.getString("description"));
                            }
                            if (jsonObject.has("targetType")) {
                                map.put("targetType", jsonObject.getString("targetType"));
                            }
                            if (jsonObject.has("gmtCreate")) {
                                map.put("gmtCreate", jsonObject.getString("gmtCreate"));
                            }
                            if (jsonObject.has("batchId")) {
                                map.put("batchId", jsonObject.getString("batchId"));
                            }
                            if (jsonObject.has("deviceName")) {
                                map.put("deviceName", jsonObject.getString("deviceName"));
                            }
                            if (jsonObject.has("productName")) {
                                map.put("productName", jsonObject.getString("productName"));
                            }
                            if (jsonObject.has("recordId")) {
                                map.put("recordId", jsonObject.getString("recordId"));
                            }
                            if (jsonObject.has("productImage")) {
                                map.put("productImage", jsonObject.getString("productImage"));
                            }
                            if (jsonObject.has("initiatorAlias")) {
                                map.put("initiatorAlias", jsonObject.getString("initiatorAlias"));
                            }
                            if (jsonObject.has("receiverAlias")) {
                                map.put("receiverAlias", jsonObject.getString("receiverAlias"));
                            }
                            if (jsonObject.has("status")) {
                                map.put("status", jsonObject.getString("status"));
                            }
                            // The isReceiver check comes after the status check in the loop, so
                            // status is already in the map when it is tested. An entry with
                            // isReceiver "0" but no status field is dropped.
                            if (jsonObject.has("isReceiver")) {
                                String isreceiver = jsonObject.getString("isReceiver");
                                map.put("isReceiver", isreceiver);

                                //只记录 isReceiver 与 status 都为 "0" 的分享
                                if(isreceiver.equals("0")) {
                                    if (map.containsKey("status")) {
                                        String status = map.get("status").toString();
                                        // Keeps only notices with isReceiver "0" and status "0";
                                        // an entry with status "1", for example, is parsed but not
                                        // kept.
                                        if (status.equals("0"))
                                            DeviceListPresenter.this.shareList.add(map);
                                    }

                                }
                            }
                        }

                        // Chaining the first device page here ensures shareList is already rebuilt
                        // when getDeviceList's callback merges receiver aliases into the rows.
                        getDeviceList(1, 10);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}

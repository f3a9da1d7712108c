/*
 * Talks to the IoT API client for the room device view: it lists the devices of one room, lists
 * the home's devices that have no room, and unbinds a device. Each method builds an HTTPS
 * IoTRequest with iotAuth, gets a client from a new IoTAPIClientFactory, and sends the request
 * with a callback. Results reach mView through the shared mHandler. queryRoomDevice and unBind do
 * all their response handling inside posted Runnables, while queryGroupList parses on the
 * callback's thread and posts only the final view calls. Both queries turn each device entry into
 * a map of strings, with nickName defaulting to productName.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.RoomDeviceContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDevicePresenter extends BaseAilopPresenter<RoomDeviceContract.RoomDeviceView> implements
        RoomDeviceContract.Presenter<RoomDeviceContract.RoomDeviceView> {

    /**
     * new Handler() binds to the Looper of the thread that constructs the presenter, so
     * constructing it on the main thread is what puts every posted mView call there. Constructing
     * it on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();

    /**
     * No dependencies; this empty constructor is all that injection needs.
     */
    @Inject
    public RoomDevicePresenter() {
    }

    /**
     * homeId, roomId, pageNo and pageSize go into the request params unchanged. The view later
     * receives the total, pageNo and pageSize read from the response, not these arguments.
     */
    @Override
    public void queryRoomDevice(String homeId, String roomId, int pageNo, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("roomId", roomId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/device/query")
                .setApiVersion("1.0.0")
                .setParams(params)
                .build();
        // A client is taken from a fresh factory on every call; nothing is kept between requests.
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            // Any transport failure shows the generic load error string; the exception itself is
            // not passed on.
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
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse response) {
                // The whole response, including JSON parsing, is handled inside this posted
                // Runnable, so parsing runs on the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-200 code posts a second Runnable from the handler thread, so the
                        // error is shown after the current message finishes rather than
                        // immediately.
                        if (200 != response.getCode()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showError(R.string.toast_get_error);
                                }
                            });
                        } else {
                            try {
                                // The response data is turned back into text and re-parsed so that
                                // org.json can read its fields.
                                JSONObject object = new JSONObject(response.getData().toString());
                                // data, total, pageNo and pageSize are all required. getInt or
                                // getJSONArray throws when any of them is missing or of the wrong
                                // type, and the catch below only prints the trace, so the view
                                // gets neither a list nor an error.
                                int total = object.getInt("total");
                                int pageNo = object.getInt("pageNo");
                                int pageSize = object.getInt("pageSize");
                                JSONArray jsonArray = object.getJSONArray("data");
                                // Entries keep server order and none are filtered out; each map
                                // holds only the keys present in its entry.
                                final List<Map<String, Object>> dataList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<>();
                                    if (jsonObject.has("productModel")) {
                                        String productModel = jsonObject.getString("productModel");
                                        map.put("productModel", productModel);
                                    }
                                    if (jsonObject.has("gmtModified")) {
                                        String gmtModified = jsonObject.getString("gmtModified");
                                        map.put("gmtModified", gmtModified);
                                    }
                                    if (jsonObject.has("categoryImage")) {
                                        String categoryImage = jsonObject.getString("categoryImage");
                                        map.put("categoryImage", categoryImage);
                                    }
                                    if (jsonObject.has("netType")) {
                                        String netType = jsonObject.getString("netType");
                                        map.put("netType", netType);
                                    }
                                    if (jsonObject.has("description")) {
                                        String description = jsonObject.getString("description");
                                        map.put("description", description);
                                    }
                                    if (jsonObject.has("nodeType")) {
                                        String nodeType = jsonObject.getString("nodeType");
                                        map.put("nodeType", nodeType);
                                    }
                                    if (jsonObject.has("productKey")) {
                                        String productKey = jsonObject.getString("productKey");
                                        map.put("productKey", productKey);
                                    }
                                    if (jsonObject.has("deviceName")) {
                                        String deviceName = jsonObject.getString("deviceName");
                                        map.put("deviceName", deviceName);
                                    }
                                    if (jsonObject.has("productName")) {
                                        String productName = jsonObject.getString("productName");
                                        map.put("productName", productName);
                                        // Gives nickName a fallback for entries that carry no
                                        // nickName of their own.
                                        map.put("nickName", productName);
                                    }
                                    if (jsonObject.has("identityAlias")) {
                                        String identityAlias = jsonObject.getString("identityAlias");
                                        map.put("identityAlias", identityAlias);
                                    }
                                    if (jsonObject.has("iotId")) {
                                        String iotId = jsonObject.getString("iotId");
                                        map.put("iotId", iotId);
                                    }
                                    if (jsonObject.has("owned")) {
                                        String owned = jsonObject.getString("owned");
                                        map.put("owned", owned);
                                    }
                                    if (jsonObject.has("identityId")) {
                                        String identityId = jsonObject.getString("identityId");
                                        map.put("identityId", identityId);
                                    }
                                    if (jsonObject.has("thingType")) {
                                        String thingType = jsonObject.getString("thingType");
                                        map.put("thingType", thingType);
                                    }
                                    if (jsonObject.has("status")) {
                                        String status = jsonObject.getString("status");
                                        map.put("status", status);
                                    }
                                    // Must stay after the productName block. For productName
                                    // "Lamp" with nickName "Desk", the map ends with nickName
                                    // "Desk"; without a nickName field it stays "Lamp". Swapping
                                    // the blocks would let productName always win.
                                    if(jsonObject.has("nickName")){
                                        String nickName = jsonObject.getString("nickName");
                                        map.put("nickName", nickName);
                                    }
                                    dataList.add(map);
                                }
                                // Posted again, so the view call runs after the current handler
                                // message; dataList is not changed after this point.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.showRoomDeviceList(pageNo, pageSize, total, dataList);
                                    }
                                });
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
     * Always asks for pageNo 1 with pageSize 50; no other page is requested here, and the
     * response's paging values are passed on to the view.
     */
    @Override
    public void queryGroupList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 50);
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/device/query")
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError("");
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Unlike queryRoomDevice, this callback checks the code and parses on whatever
                // thread the client calls it on, and posts only the view calls. The error path
                // forwards the server's own message text.
                if (200 != ioTResponse.getCode()) {
                    final String message = ioTResponse.getMessage();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(message);
                        }
                    });
                } else {
                    try {
                        // data, total, pageNo and pageSize must all be present with the right
                        // types; otherwise a JSONException ends the callback with only a printed
                        // trace and no view call.
                        JSONObject object = new JSONObject(ioTResponse.getData().toString());
                        JSONArray jsonArray = object.getJSONArray("data");
                        final int total = object.getInt("total");
                        final int pageNo = object.getInt("pageNo");
                        final int pageSize = object.getInt("pageSize");
                        // Counts every entry in the returned page before filtering. For example,
                        // 50 returned devices of which 30 have a room give pagenum 50 but a
                        // dataList of 20, so the two differ whenever any device has a room.
                        final int pagenum = jsonArray.length();
                        if (jsonArray != null) {
                            final List<Map<String, Object>> dataList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.has("productModel")) {
                                    String productModel = jsonObject.getString("productModel");
                                    map.put("productModel", productModel);
                                }
                                if (jsonObject.has("gmtModified")) {
                                    String gmtModified = jsonObject.getString("gmtModified");
                                    map.put("gmtModified", gmtModified);
                                }
                                if (jsonObject.has("categoryImage")) {
                                    String categoryImage = jsonObject.getString("categoryImage");
                                    map.put("categoryImage", categoryImage);
                                }
                                if (jsonObject.has("netType")) {
                                    String netType = jsonObject.getString("netType");
                                    map.put("netType", netType);
                                }
                                if (jsonObject.has("description")) {
                                    String description = jsonObject.getString("description");
                                    map.put("description", description);
                                }
                                if (jsonObject.has("nodeType")) {
                                    String nodeType = jsonObject.getString("nodeType");
                                    map.put("nodeType", nodeType);
                                }
                                if (jsonObject.has("productKey")) {
                                    String productKey = jsonObject.getString("productKey");
                                    map.put("productKey", productKey);
                                }
                                if (jsonObject.has("deviceName")) {
                                    String deviceName = jsonObject.getString("deviceName");
                                    map.put("deviceName", deviceName);
                                }
                                if (jsonObject.has("productName")) {
                                    String productName = jsonObject.getString("productName");
                                    map.put("productName", productName);
                                    map.put("nickName", productName);
                                }
                                if (jsonObject.has("identityAlias")) {
                                    String identityAlias = jsonObject.getString("identityAlias");
                                    map.put("identityAlias", identityAlias);
                                }
                                if (jsonObject.has("iotId")) {
                                    String iotId = jsonObject.getString("iotId");
                                    map.put("iotId", iotId);
                                }
                                if (jsonObject.has("owned")) {
                                    String owned = jsonObject.getString("owned");
                                    map.put("owned", owned);
                                }
                                if (jsonObject.has("identityId")) {
                                    String identityId = jsonObject.getString("identityId");
                                    map.put("identityId", identityId);
                                }
                                if (jsonObject.has("thingType")) {
                                    String thingType = jsonObject.getString("thingType");
                                    map.put("thingType", thingType);
                                }
                                if (jsonObject.has("status")) {
                                    String status = jsonObject.getString("status");
                                    map.put("status", status);
                                }
                                if(jsonObject.has("nickName")){
                                    String nickName = jsonObject.getString("nickName");
                                    map.put("nickName", nickName);
                                }
                                // roomName is always present in the map, as an empty string when
                                // the entry has none.
                                if (jsonObject.has("roomName")) {
                                    String roomName = jsonObject.getString("roomName");
                                    map.put("roomName", roomName);
                                } else {
                                    map.put("roomName", "");
                                }
                                // Only devices without a room are collected
                                if (jsonObject.has("roomId")) {
                                    // A non-empty roomId is written into the map, but that map is
                                    // never added, because only the else branches add it. So
                                    // roomId "r1" excludes the device, while an empty roomId or a
                                    // missing one keeps it.
                                    String roomId = jsonObject.getString("roomId");
                                    if (TextUtils.isNoEmpty(roomId)) {
                                        map.put("roomId", roomId);
                                    }else{
                                        dataList.add(map);
                                    }
                                }else{
                                    dataList.add(map);
                                }
                            }
                            // Posted even when every device has a room, which gives the view an
                            // empty list alongside the server's paging values.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showGroupList(pageNo, pageSize, pagenum, total, dataList);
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
     * Sends iotId as the only parameter, using API version 1.0.2. The view learns only success or
     * failure, and no response data is parsed.
     */
    @Override
    public void unBind(String iotId) {
        //1、构造请求
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/unbindAccountAndDev")
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            // A transport failure and a non-200 code end in the same toast_unbind_error message,
            // so the view cannot tell them apart.
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_unbind_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // The code check runs inside the posted Runnable, so both outcomes reach mView on
                // the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (200 != ioTResponse.getCode()) {
                            mView.showError(R.string.toast_unbind_error);
                        } else {
                            mView.showUnBindSuccess();
                        }
                    }
                });
            }
        });
    }
}

/*
 * Lists the devices in one room of a home, lists the home's devices outside a room, moves a device
 * into a room, and requests a home's details, all over HTTPS with iotAuth. Each public method
 * builds an IoTRequest and sends it through a client obtained from a new IoTAPIClientFactory.
 * Results go to the inherited mView, and every view call is posted through the shared mHandler, so
 * view updates run on the thread whose Looper that handler bound to. Device records are flattened
 * into lists of string-valued maps keyed by the cloud's own field names. A JSONException while
 * parsing is printed and leads to no view callback.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.RoomSetContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomSetPresenter extends BaseAilopPresenter<RoomSetContract.RoomSetView> implements RoomSetContract.Presenter<RoomSetContract.RoomSetView> {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, and
     * throws if that thread has none. Every view update in this class is posted here, so all of
     * them run in order on that one thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Nothing to set up: the only field is initialized where it is declared.
     */
    @Inject
    public RoomSetPresenter() {
    }


    /**
     * Queries one page of the devices in roomId of homeId. pageNo and pageSize are passed to the
     * server unchanged, but the view is later given the paging values the server sends back, not
     * these arguments.
     */
    @Override
    public void queryRoomDevice(final String homeId, final String roomId, final int pageNo, final int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("roomId", roomId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        LogUtils.e("roomId====" + roomId);
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/device/query")
                .setApiVersion("1.0.0")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A client or transport failure shows toast_change_error, while a reply with a
                // non-200 code shows toast_get_error below.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_change_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                // The whole reply, JSON parsing included, is handled inside a posted runnable on
                // the handler's thread. getDeviceList instead parses inside the callback itself.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (200 != ioTResponse.getCode()) {
                            // The error is posted again from within an already posted runnable, so
                            // it runs on a later turn of the same queue.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showError(R.string.toast_get_error);
                                }
                            });
                        } else {
                            try {
                                // getData() is turned back into text and reparsed. It must print
                                // as a JSON object with total, pageNo, pageSize and a data array.
                                // A missing key throws JSONException, which is only printed, and
                                // the view gets no callback.
                                JSONObject data = new JSONObject(ioTResponse.getData().toString());
                                final int total = data.getInt("total");
                                // These locals shadow the method's pageNo and pageSize parameters.
                                // For example, a request for page 1 of 20 is reported with
                                // whatever page and size the reply states.
                                final int pageNo = data.getInt("pageNo");
                                final int pageSize = data.getInt("pageSize");
                                JSONArray jsonArray = data.getJSONArray("data");
                                final List<Map<String, Object>> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject devJsonObject = jsonArray.getJSONObject(i);
                                    LogUtils.e("devJsonObject====" + devJsonObject.toString());
                                    // Only the keys present in a record are copied, each read with
                                    // getString. The map therefore holds string values, and an
                                    // absent field leaves no entry rather than a null one.
                                    final Map<String, Object> objectMap = new HashMap<>();
                                    if (devJsonObject.has("productModel")) {
                                        objectMap.put("productModel", devJsonObject.getString("productModel"));
                                    }
                                    if (devJsonObject.has("gmtModified")) {
                                        objectMap.put("gmtModified", devJsonObject.getString("gmtModified"));
                                    }
                                    if (devJsonObject.has("categoryImage")) {
                                        objectMap.put("categoryImage", devJsonObject.getString("categoryImage"));
                                    }
                                    if (devJsonObject.has("netType")) {
                                        objectMap.put("netType", devJsonObject.getString("netType"));
                                    }
                                    if (devJsonObject.has("description")) {
                                        objectMap.put("description", devJsonObject.getString("description"));
                                    }
                                    if (devJsonObject.has("nodeType")) {
                                        objectMap.put("nodeType", devJsonObject.getString("nodeType"));
                                    }
                                    if (devJsonObject.has("productKey")) {
                                        objectMap.put("productKey", devJsonObject.getString("productKey"));
                                    }
                                    if (devJsonObject.has("deviceName")) {
                                        objectMap.put("deviceName", devJsonObject.getString("deviceName"));
                                    }
                                    // productName also seeds nickName as a fallback. This check
                                    // must stay before the nickName check so that a real nickName
                                    // overwrites it. Example: {productName: Lamp} yields nickName
                                    // Lamp, while {productName: Lamp, nickName: Desk} yields Desk.
                                    if (devJsonObject.has("productName")) {
                                        objectMap.put("productName", devJsonObject.getString("productName"));
                                        objectMap.put("nickName", devJsonObject.getString("productName"));
                                    }
                                    if (devJsonObject.has("identityAlias")) {
                                        objectMap.put("identityAlias", devJsonObject.getString("identityAlias"));
                                    }
                                    if (devJsonObject.has("iotId")) {
                                        objectMap.put("iotId", devJsonObject.getString("iotId"));
                                    }
                                    // Only this query copies owned; getDeviceList leaves it out of
                                    // its maps.
                                    if (devJsonObject.has("owned")) {
                                        objectMap.put("owned", devJsonObject.getString("owned"));
                                    }
                                    if (devJsonObject.has("identityId")) {
                                        objectMap.put("identityId", devJsonObject.getString("identityId"));
                                    }
                                    if (devJsonObject.has("thingType")) {
                                        objectMap.put("thingType", devJsonObject.getString("thingType"));
                                    }
                                    if (devJsonObject.has("status")) {
                                        objectMap.put("status", devJsonObject.getString("status"));
                                    }
                                    if (devJsonObject.has("nickName")) {
                                        objectMap.put("nickName", devJsonObject.getString("nickName"));
                                    }
                                    list.add(objectMap);
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The noRoomId preference is read when this runnable runs,
                                        // not when the request was sent. A roomId equal to it
                                        // routes the page to showDeviceList, and any other roomId
                                        // goes to showRoomDeviceList. The two view methods take
                                        // their arguments in different orders: total comes first
                                        // in one and pageNo in the other. Example: with noRoomId
                                        // stored as r0, roomId r0 goes to showDeviceList and r5
                                        // goes to showRoomDeviceList.
                                        if (SPUtils.getInstance().getString("noRoomId", "").equals(roomId)) {
                                            mView.showDeviceList(total, pageNo, pageSize, list);
                                        } else {
                                            mView.showRoomDeviceList(pageNo, pageSize, total, list);
                                        }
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
     * Lists one page of the devices in homeId, leaving out those in roomId, which is sent as
     * excludedRoomId. Success always reports through showDeviceList.
     */
    @Override
    public void getDeviceList(int pageIndex, int pageSize, String homeId, String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageIndex);
        params.put("pageSize", pageSize);
        params.put("homeId", homeId);
        params.put("excludedRoomId", roomId);
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/device/query")
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError("");
                    }
                });
            }

            // Unlike queryRoomDevice, this callback checks the code and parses the data on
            // whatever thread delivers it. Only the view calls are posted to mHandler.
            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // A non-200 reply passes the server's own message text to the view, not a string
                // resource.
                if (200 != response.getCode()) {
                    final String mesage = response.getMessage();
                    //回调异常，弹窗提示
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(mesage);
                        }
                    });


                } else {
                    try {
                        // The data array is read before total, pageNo and pageSize. Any of these
                        // four keys missing still throws before the view is called, and the
                        // exception is only printed.
                        JSONObject data = new JSONObject(response.getData().toString());
                        JSONArray jsonArray = data.getJSONArray("data");
                        final int total = data.getInt("total");
                        final int pageNo = data.getInt("pageNo");
                        final int pageSize = data.getInt("pageSize");
                        if (null != jsonArray) {
                            final List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The copying mirrors queryRoomDevice, with the same rule that
                                // productName seeds nickName until a real nickName overwrites it,
                                // but without owned.
                                Map<String, Object> deviceMap = new HashMap<>();
                                JSONObject devJsonObject = jsonArray.getJSONObject(i);
                                LogUtils.e("devJsonObject====" + devJsonObject.toString());
                                if (devJsonObject.has("productModel")) {
                                    deviceMap.put("productModel", devJsonObject.getString("productModel"));
                                }
                                if (devJsonObject.has("gmtModified")) {
                                    deviceMap.put("gmtModified", devJsonObject.getString("gmtModified"));
                                }
                                if (devJsonObject.has("categoryImage")) {
                                    deviceMap.put("categoryImage", devJsonObject.getString("categoryImage"));
                                }
                                if (devJsonObject.has("netType")) {
                                    deviceMap.put("netType", devJsonObject.getString("netType"));
                                }
                                if (devJsonObject.has("description")) {
                                    deviceMap.put("description", devJsonObject.getString("description"));
                                }
                                if (devJsonObject.has("nodeType")) {
                                    deviceMap.put("nodeType", devJsonObject.getString("nodeType"));
                                }
                                if (devJsonObject.has("productKey")) {
                                    deviceMap.put("productKey", devJsonObject.getString("productKey"));
                                }
                                if (devJsonObject.has("deviceName")) {
                                    deviceMap.put("deviceName", devJsonObject.getString("deviceName"));
                                }
                                if (devJsonObject.has("productName")) {
                                    deviceMap.put("productName", devJsonObject.getString("productName"));
                                    deviceMap.put("nickName", devJsonObject.getString("productName"));
                                }
                                if (devJsonObject.has("identityAlias")) {
                                    deviceMap.put("identityAlias", devJsonObject.getString("identityAlias"));
                                }
                                if (devJsonObject.has("iotId")) {
                                    deviceMap.put("iotId", devJsonObject.getString("iotId"));
                                }
                                if (devJsonObject.has("identityId")) {
                                    deviceMap.put("identityId", devJsonObject.getString("identityId"));
                                }
                                if (devJsonObject.has("thingType")) {
                                    deviceMap.put("thingType", devJsonObject.getString("thingType"));
                                }
                                if (devJsonObject.has("status")) {
                                    deviceMap.put("status", devJsonObject.getString("status"));
                                }
                                if (devJsonObject.has("nickName")) {
                                    deviceMap.put("nickName", devJsonObject.getString("nickName"));
                                }
                                list.add(deviceMap);
                            }
                            // The list is finished off the handler thread and handed to the view
                            // only inside the posted runnable; nothing here touches it after
                            // posting.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showDeviceList(total, pageNo, pageSize, list);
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
     * Moves device iotId within homeId to roomId. The device is sent as a one-element list of
     * maps, so iotId d1 becomes deviceList [{iotId: d1}].
     */
    @Override
    public void deviceMove(String homeId, String roomId, String iotId) {
        Map<String, Object> device = new HashMap<>();
        device.put("iotId", iotId);
        List<Map<String, Object>> deviceList = new ArrayList<>();
        deviceList.add(device);
        IoTRequest request;
        // Parameters are added one at a time on the builder rather than with setParams, which lets
        // roomId be included conditionally.
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/device/move")
                .setApiVersion("1.0.0");
        // roomId is sent only when TextUtils.isNoEmpty accepts it. Otherwise the request carries
        // just homeId and deviceList.
        if (TextUtils.isNoEmpty(roomId)) {
            builder.addParam("roomId", roomId);
        }
        builder.addParam("homeId", homeId);
        builder.addParam("deviceList", deviceList);
        request = builder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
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
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                // A non-200 code shows toast_get_error. A 200 code calls showDeviceMoveSuccess
                // without reading the reply body.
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
                            mView.showDeviceMoveSuccess();
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests home details for homeId from /living/home/get. It uses API version 1.0.1, while the
     * other three calls here use 1.0.0.
     */
    @Override
    public void getHomeInfo(String homeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/get")
                .setApiVersion("1.0.1")
                .setParams(map)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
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
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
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
                                // On success the data is only parsed into a JSONObject and then
                                // dropped. The posted runnable is empty, so the view gets no
                                // callback, and a parse error is just printed.
                                new JSONObject(ioTResponse.getData().toString());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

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
}

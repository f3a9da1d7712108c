/*
 * Drives the device-group screen through the IoT API client: it unbinds a device from the account,
 * finds the user's current home and lists that home's rooms, and creates a home or a default room
 * when the server returns none. Every request is sent with iotAuth over HTTPS and answered in an
 * IoTCallback, and its view work is posted through mHandler. The calls form a chain: queryHome
 * stores the current home's id under "homeId" in SPUtils, and queryRoomList reads that id back.
 * createHome loops back into queryHome, and createRoom loops back into queryRoomList, once the
 * server accepts the new item.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import cn.fenvator.rui.apputil.base.presenter.BaseRxPresenter;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.mvp.contract.GroupListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListPresenter extends BaseRxPresenter<GroupListContract.GroupListView>
        implements GroupListContract.Presenter<GroupListContract.GroupListView> {

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that creates the presenter. Every mView call below is posted here instead of being run
     * directly inside the client callback.
     */
    private Handler mHandler = new Handler();

    @Inject
    public GroupListPresenter() {
    }

    @Override
    public void unBind(String iotId) {

        // Asks the server to remove the binding between the signed-in account and the device
        // iotId. The path and API version 1.0.2 select the endpoint, and the request carries no
        // other parameter.
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth").setScheme(Scheme.HTTPS)
                .setPath("/uc/unbindAccountAndDev")
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId);

        IoTRequest ioTRequest = builder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_unbind_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure and any code other than 200 both give the same
                        // unbind error toast; only a 200 reports success to the view.
                        if (200 != response.getCode()) {
                            mView.showError(R.string.toast_unbind_error);
                            return;
                        }
                        mView.showUnBindSuccess();
                    }
                });
            }

        });
    }

    @Override
    public void queryRoomList(final Context context) {
        // Reads the home id that queryHome stores. The id is sent as homeId and is also reused
        // when a default room has to be created.
        String id = SPUtils.getInstance().getString("homeId");
        final Map<String, Object> params = new HashMap<>();
        // Only the first page of at most 20 rooms is requested; no further pages are fetched here.
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        params.put("homeId", id);
        final IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS).setPath("/living/home/room/query")
                .setApiVersion("1.0.1").setParams(params).build();
        IoTAPIClient ioTApiClient = new IoTAPIClientFactory().getClient();
        ioTApiClient.send(request, new IoTCallback() {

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
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (200 != response.getCode()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showError(R.string.toast_get_error);
                                }
                            });
                        } else {
                            try {
                                // total, pageNo and pageSize are read with getInt, so a reply
                                // missing any of them throws JSONException and falls to the catch
                                // below before any room is parsed.
                                JSONObject jsonObject = new JSONObject(response.getData().toString());
                                int total = jsonObject.getInt("total");
                                int pageNo = jsonObject.getInt("pageNo");
                                int pageSize = jsonObject.getInt("pageSize");
                                // A reply with no items key, or with an empty items array, counts
                                // as a home without rooms and leads to createRoom instead of a
                                // view update.
                                if (jsonObject.has("items")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                                    final List mapList = new ArrayList();
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            // Each room becomes a raw map holding only the keys
                                            // present in its JSON object; deviceCnt and
                                            // createMillis are stored as strings by getString.
                                            final Map listN = new HashMap();
                                            String roomId = jsonObject1.getString("roomId");
                                            if (jsonObject1.has("roomId")) {
                                                listN.put("roomId", roomId);
                                            }
                                            if (jsonObject1.has("name")) {
                                                String name = jsonObject1.getString("name");
                                                listN.put("name", name);
                                                // The room whose name equals the localized
                                                // group_no_group_device string is the default room,
                                                // and its roomId is saved under noRoomId. If several
                                                // rooms share that name, the last one in the array
                                                // wins.
                                                if (name.equals(context.getResources().getString(R.string.group_no_group_device))) {
                                                    SPUtils.getInstance().putString("noRoomId", roomId);
                                                }
                                            }
                                            if (jsonObject1.has("deviceCnt")) {
                                                listN.put("deviceCnt", jsonObject1.getString("deviceCnt"));
                                            }
                                            if (jsonObject1.has("createMillis")) {
                                                listN.put("createMillis", jsonObject1.getString("createMillis"));
                                            }
                                            mapList.add(listN);
                                        }
                                        // The list is posted once, after the whole loop, so the
                                        // view receives every room of the page in server order.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mView.showRoomList(mapList);
                                            }
                                        });

                                    } else {
                                        // Creates the default room in the home just queried.
                                        // createRoom calls queryRoomList again on success, so the
                                        // next pass finds at least one item and does not come back
                                        // here.
                                        createRoom(context, id, context.getResources().getString(R.string.group_no_group_device));
                                    }
                                } else {
                                    createRoom(context, id, context.getResources().getString(R.string.group_no_group_device));
                                }

                            } catch (JSONException e) {
                                // A parse failure is only printed; the view gets neither a list
                                // nor an error.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }


        });
    }

    @Override
    public void queryHome(final Context context) {
        // Requests the first page of up to 10 homes of the account.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS).setPath("/living/home/query")
                .setApiVersion("1.0.0").setParams(params).build();
        IoTAPIClient ioTApiClient = new IoTAPIClientFactory().getClient();
        ioTApiClient.send(request, new IoTCallback() {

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
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (200 != response.getCode()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showError(R.string.toast_get_error);
                                }
                            });
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response.getData().toString());
                                int total = jsonObject.getInt("total");
                                int pageNo = jsonObject.getInt("pageNo");
                                int pageSize = jsonObject.getInt("pageSize");
                                // Homes are read from the data array, while rooms come from items.
                                // A missing data key throws JSONException.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                if (jsonArray.length() > 0) {
                                    Map oneHomeInfo = new HashMap();
                                    // Keeps only a home flagged currentHome true. If more than one
                                    // is flagged, each later one overwrites the earlier keys, so
                                    // the last one wins. Example:
                                    // [{homeId:"a",currentHome:false},{homeId:"b",currentHome:true}]
                                    // leaves oneHomeInfo with homeId "b".
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        if (jsonObject1.has("currentHome")) {
                                            boolean isCurrentHome = jsonObject1.getBoolean("currentHome");
                                            if (isCurrentHome) {
                                                oneHomeInfo.put("currentHome", isCurrentHome);
                                                if (jsonObject1.has("homeId")) {
                                                    oneHomeInfo.put("homeId", jsonObject1.getString("homeId"));
                                                }
                                                if (jsonObject1.has("name")) {
                                                    oneHomeInfo.put("name", jsonObject1.getString("name"));
                                                }
                                                if (jsonObject1.has("myRole")) {
                                                    oneHomeInfo.put("myRole", jsonObject1.getString("myRole"));
                                                }
                                                if (jsonObject1.has("createMillis")) {
                                                    oneHomeInfo.put("createMillis", jsonObject1.getString("createMillis"));
                                                }

                                            }
                                        }
                                    }
                                    // homeId is stored before queryRoomList runs because
                                    // queryRoomList reads it back from SPUtils instead of taking
                                    // it as an argument.
                                    if (oneHomeInfo.containsKey("homeId")) {
                                        String nameH = String.valueOf(oneHomeInfo.get("name"));
                                        String id = oneHomeInfo.get("homeId").toString();
                                        SPUtils.getInstance().putString("homeId", id);
                                        queryRoomList(context);
                                    } else {
                                        // Homes exist but none is flagged current, or the current
                                        // one lacks homeId. An error is shown and no rooms are
                                        // queried.
                                        mView.showError(R.string.toast_get_error);
                                    }

                                } else {
                                    // An account with no homes gets one created under a fixed
                                    // default name; createHome then runs queryHome again.
                                    createHome(context, "我的家");
                                }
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
     * Creates a home with the given name and, on a 200 reply, runs queryHome again so the new
     * home's id is stored and its rooms are loaded. On any other code it shows the server's
     * localized message when TextUtils.isNoEmpty accepts it, and otherwise shows the generic get
     * error.
     */
    public void createHome(final Context context, String name) {
        final Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        final IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS).setPath("/living/home/create")
                .setApiVersion("1.0.1").setParams(params).build();
        IoTAPIClient ioTApiClient = new IoTAPIClientFactory().getClient();
        ioTApiClient.send(request, new IoTCallback() {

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
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (200 != response.getCode()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = response.getLocalizedMsg();
                                    if (TextUtils.isNoEmpty(msg)) {
                                        mView.showError(msg);
                                    } else {
                                        mView.showError(R.string.toast_get_error);
                                    }

                                }
                            });
                        } else {
                            queryHome(context);
                        }
                    }
                });
            }


        });
    }

    /**
     * Creates a room called name inside homeId. On success it calls queryRoomList again, which
     * reads homeId from SPUtils instead of using this argument. Failures are handled the same way
     * as in createHome.
     */
    private void createRoom(final Context context, final String homeId, String name) {
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("name", name);

        final IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS).setPath("/living/home/room/create")
                .setApiVersion("1.0.1").setParams(params).build();
        IoTAPIClient ioTApiClient = new IoTAPIClientFactory().getClient();
        ioTApiClient.send(request, new IoTCallback() {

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
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (200 != response.getCode()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = response.getLocalizedMsg();
                                    if (TextUtils.isNoEmpty(msg)) {
                                        mView.showError(msg);
                                    } else {
                                        mView.showError(R.string.toast_get_error);
                                    }
                                }
                            });
                        } else {
                            queryRoomList(context);
                        }
                    }
                });
            }


        });
    }

}

/*
 * Runs the room list, create and delete calls for one home against the IoT cloud API and reports
 * each outcome to the view. Every public method follows the same path: build a parameter map, wrap
 * it in an HTTPS request with "iotAuth", send it through a new API client, then hop back through
 * the shared handler before touching the view. Only queryRoom reads the response body, turning
 * each item into a map of string values. The other calls report success or failure with no data,
 * and a transport failure always shows the same change-error string.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.RoomManageContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomManagePresenter extends BaseAilopPresenter<RoomManageContract.RoomManageView> implements RoomManageContract.Presenter<RoomManageContract.RoomManageView> {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * the presenter must be created on a thread that has one. Every view call is posted through it
     * so it runs on that thread rather than on the SDK callback thread.
     */
    private Handler mHandler = new Handler();

    @Inject
    public RoomManagePresenter() {
    }

    @Override
    public void queryRoom(final String homeId, final int pageNo, final int pageSize) {
        // The paging values and homeId are sent exactly as given; nothing here checks their range
        // or whether homeId is null.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("homeId", homeId);
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/query")
                .setApiVersion("1.0.1")
                .setParams(params)
                .build();
        // A fresh client is obtained for every request, and its callbacks may arrive on another
        // thread, which is why neither branch calls the view directly.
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
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 200 counts as failure, and the response body is not
                        // read in that case.
                        if (200 != ioTResponse.getCode()) {
                            // This second post queues the error one more turn of the loop later,
                            // after the outer runnable finishes.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showError(R.string.toast_get_error);
                                }
                            });
                        } else {
                            try {
                                // The data object must contain "total", "pageNo", "pageSize" and
                                // "items"; if any of them is missing, a JSONException skips the
                                // rest of this block.
                                JSONObject mResult = new JSONObject(ioTResponse.getData().toString());
                                final int total = mResult.getInt("total");
                                // These locals shadow the method parameters, so the view receives
                                // the paging values echoed by the server, not the ones requested.
                                int pageNo = mResult.getInt("pageNo");
                                int pageSize = mResult.getInt("pageSize");
                                JSONArray items = mResult.getJSONArray("items");
                                List<Map<String, Object>> rooms = new ArrayList<>();
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    Map<String, Object> room = new HashMap<>();
                                    // Each key is copied only when present, so the maps can differ
                                    // in size; an item of {"roomId":"r1","name":"Kitchen"} gives a
                                    // map with just those two keys. "deviceCnt" and "createMillis"
                                    // are read with getString and so are stored as strings.
                                    if (item.has("iotId"))
                                        room.put("iotId", item.getString("iotId"));
                                    if (item.has("roomId"))
                                        room.put("roomId", item.getString("roomId"));
                                    if (item.has("name"))
                                        room.put("name", item.getString("name"));
                                    if (item.has("deviceCnt"))
                                        room.put("deviceCnt",
                                                item.getString("deviceCnt"));
                                    if (item.has("createMillis"))
                                        room.put("createMillis", item.getString(
                                                "createMillis"));
                                    rooms.add(room);
                                }
                                // The full list is built before posting, so the view receives
                                // every parsed room in a single call.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.showRoomList(pageNo, pageSize, total, rooms);
                                    }
                                });

                            } catch (JSONException e) {
                                // A parse failure is only logged here, and the view receives
                                // neither a list nor an error for this request.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void createRoom(final String homeId, final String name) {
        // Only the home and the new name are sent; the success callback passes no room id back to
        // the view.
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("name", name);
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/create")
                .setApiVersion("1.0.1")
                .setParams(params)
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
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (200 != ioTResponse.getCode()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // When the server's localized message passes
                                    // TextUtils.isNoEmpty, it is shown as is; otherwise the
                                    // generic get-error resource is used.
                                    String errorMsg = ioTResponse.getLocalizedMsg();
                                    if (TextUtils.isNoEmpty(errorMsg)) {
                                        mView.showError(errorMsg);
                                    } else {
                                        mView.showError(R.string.toast_get_error);

                                    }
                                }
                            });

                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Success carries no data, so the view must fetch the list
                                    // again to see the new room.
                                    mView.showCreateRoomSuccess();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void deleteRoom(String homeId, String roomId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("roomId", roomId);

        // This request uses API version 1.0.0, while query and create use 1.0.1.
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/delete")
                .setApiVersion("1.0.0")
                .setParams(params)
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
            public void onResponse(IoTRequest ioTRequest,
                                   final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike createRoom, a non-200 reply here always shows the generic
                        // resource and ignores the server's message.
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
                                    mView.showDeleteRoomSuccess();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}

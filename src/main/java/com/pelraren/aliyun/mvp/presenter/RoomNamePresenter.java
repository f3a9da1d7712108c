/*
 * Handles one room's lifecycle in the cloud API, deleting or renaming it, and also fetches the
 * details of the home that contains it. Each call builds a parameter map, sends an "iotAuth" HTTPS
 * request through a new API client, and posts every view call through the shared handler so it
 * leaves the SDK callback thread. A transport failure always shows the change-error string and a
 * non-200 reply the get-error string. Only getHomeInfo reads the response body.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.RoomNameContract;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomNamePresenter extends BaseAilopPresenter<RoomNameContract.RoomNameView> implements RoomNameContract.Presenter<RoomNameContract.RoomNameView> {
    /**
     * Bound to the Looper of the constructing thread, so construction must happen on a thread that
     * has one; every view update is posted through it.
     */
    private Handler mHandler = new Handler();

    @Inject
    public RoomNamePresenter() {

    }

    @Override
    public void deleteRoom(String homeId, String roomId) {
        // This sends the same request as RoomManagePresenter.deleteRoom (the room delete path,
        // version 1.0.0), but success is reported to this view through showDeleteHomeSuccess.
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("roomId", roomId);
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth").setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/delete")
                .setApiVersion("1.0.0").setParams(params).build();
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
                        // Only code 200 counts as success; any other code shows the generic
                        // resource without reading the server's message.
                        if (200 != ioTResponse.getCode()) {
                            // The error is posted once more, so it runs a further turn of the loop
                            // after this runnable.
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
                                    mView.showDeleteHomeSuccess();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void updateRoom(String homeId, String roomId, String name) {
        // All three values are sent unchecked; the name given here is what the server stores for
        // the room.
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("roomId", roomId);
        params.put("name", name);
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth").setScheme(Scheme.HTTPS)
                .setPath("/living/home/room/update").setApiVersion("1.0.1").setParams(params).build();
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
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Success carries no data, so the view learns of the new name
                                    // only from what it sent.
                                    mView.showUpdateHomeSuccess();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getHomeInfo(String homeId) {
        // Only the home id is needed; this reads the containing home through the home get path,
        // not the room.
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/home/get")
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
                                // The whole data object is passed to the view without picking out
                                // fields, and it is declared final so the posted runnable can
                                // capture it.
                                final JSONObject homeInfo = new JSONObject(ioTResponse.getData().toString());
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.showHomeInfoSuccess(homeInfo);
                                    }
                                });

                            } catch (JSONException e) {
                                // A response that is not valid JSON is only logged, so the view
                                // receives neither home info nor an error.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }
}

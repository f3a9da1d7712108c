/*
 * Loads the account's notice messages page by page and answers share invitations, each through one
 * iotAuth HTTPS request to the IoT API client. JSON parsing runs directly in the IoTCallback, and
 * only the calls on mView are posted through mHandler. sendCommandInforList turns each message
 * into a map of string fields and passes the page values and the list to showInforList.
 * confirmShare reports only success or a generic error.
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
import com.pelraren.aliyun.mvp.contract.InforListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InforListPresenter extends BaseRxPresenter<InforListContract.InforListView>
        implements InforListContract.Presenter<InforListContract.InforListView> {

    /**
     * Bound to the Looper of the thread that creates the presenter; each view call is posted here.
     */
    private Handler mHandler = new Handler();

    @Inject
    public InforListPresenter() {
    }

    @Override
    public void sendCommandInforList(final int pageNumber) {

        // Paging and the NOTICE type are nested in one requestDTO parameter rather than sent as
        // top-level params. Example: pageNumber 3 requests pageNo 3 with 20 messages per page.
        Map<String, Object> requestDTO = new HashMap<String, Object>();
        requestDTO.put("pageNo", pageNumber);
        requestDTO.put("pageSize", 20);
        requestDTO.put("type", "NOTICE");
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setApiVersion("1.0.1");
        builder.setPath("/message/center/push/record/query");
        builder.setScheme(Scheme.HTTPS);
        builder.addParam("requestDTO", requestDTO);
        builder.setAuthType("iotAuth");

        IoTRequest ioTRequest = builder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {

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
                // Any code other than 200, like a transport failure, ends with the generic get
                // error and no list.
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
                        // These three values are required: a missing one throws JSONException,
                        // which the catch turns into an error toast. They are final so the posted
                        // Runnable can capture them.
                        final int total = jsonObject.getInt("total");
                        final int pageNo = jsonObject.getInt("pageNo");
                        final int pageSize = jsonObject.getInt("pageSize");
                        final List dataList = new ArrayList();
                        // Without a data key the page values are still reported, together with an
                        // empty list.
                        if (jsonObject.has("data")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final Map listN = new HashMap();
                                JSONObject jsonObjectN = jsonArray.getJSONObject(i);
                                // Each field is copied only when present and is stored as a
                                // string. The view must therefore handle missing keys and parse
                                // values such as isRead or gmtCreate itself.
                                if (jsonObjectN.has("gmtModified")) {
                                    listN.put("gmtModified", jsonObjectN.getString("gmtModified"));
                                }
                                if (jsonObjectN.has("id")) {
                                    listN.put("id", jsonObjectN.getString("id"));
                                }
                                if (jsonObjectN.has("gmtCreate")) {
                                    listN.put("gmtCreate", jsonObjectN.getString("gmtCreate"));
                                }
                                if (jsonObjectN.has("appKey")) {
                                    listN.put("appKey", jsonObjectN.getString("appKey"));
                                }
                                if (jsonObjectN.has("title")) {
                                    listN.put("title", jsonObjectN.getString("title"));
                                }
                                if (jsonObjectN.has("body")) {
                                    listN.put("body", jsonObjectN.getString("body"));
                                }
                                if (jsonObjectN.has("messageType")) {
                                    listN.put("messageType", jsonObjectN.getString("messageType"));
                                }
                                if (jsonObjectN.has("isRead")) {
                                    listN.put("isRead", jsonObjectN.getString("isRead"));
                                }
                                if (jsonObjectN.has("extData")) {
                                    listN.put("extData", jsonObjectN.getString("extData"));
                                }
                                dataList.add(listN);
                            }
                        }
                        // The page values are passed on as the server reported them, not as the
                        // requested pageNumber.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showInforList(pageNo, pageSize, total, dataList);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply reaches the view as the same get error as a failed
                        // request.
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
    public void confirmShare(String mRecordId, int type) {

        List recordIdList = new ArrayList<>();
        recordIdList.add(mRecordId);
        Map<String, Object> requestDTO = new HashMap<String, Object>();
        requestDTO.put("recordIdList", recordIdList);
        requestDTO.put("agree", type);

        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setApiVersion("1.0.7");
        builder.setPath("/uc/confirmShare");
        builder.setScheme(Scheme.HTTPS);
        builder.setParams(requestDTO);
        builder.setAuthType("iotAuth");

        IoTRequest ioTRequest = builder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {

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
                // Success is reported without any reply data; a non-200 code and a failure both
                // show the same error.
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
                            mView.showConfirmShareSuccess();
                        }
                    });
                }
            }

        });

    }
}

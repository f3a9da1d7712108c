/*
 * Presents device information and firmware update state for the device whose iotId is read from
 * SPUtils storage on each call. Outgoing commands are built as JSON and passed to the inherited
 * setProperties. The two cloud queries go through the Aliyun IoT API client over HTTPS with
 * iotAuth. Replies arrive in SDK callbacks, and every view update, including parsed
 * showInvokeService results and property reports that carry an OTA key, is posted through mHandler
 * before mView is touched. showRSSI and showSDKVERSION turn raw device strings into display text.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.log.LogUtils;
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
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.DeployConstant;
import com.pelraren.aliyun.mvp.contract.SetInformationContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetInformationPresenter extends BaseAilopPresenter<SetInformationContract.SetInformationView>
        implements SetInformationContract.Presenter<SetInformationContract.SetInformationView> {
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * presenter; that thread must have one, or the constructor throws.
     */
    private Handler mHandler = new Handler();

    @Inject
    public SetInformationPresenter() {

    }

    @Override
    public void sendCommandOTA(int OTA) {

        // Sends {"items":{"OTA":OTA},"iotId":<stored id>}. A JSONException only prints a stack
        // trace, so nothing is sent and the caller is not told.
        try {
            JSONObject valueJsonObject = new JSONObject();
            valueJsonObject.put("OTA", OTA);
            JSONObject paramsJsonObject = new JSONObject();
            paramsJsonObject.put("items", valueJsonObject);
            paramsJsonObject.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(paramsJsonObject.toString());
        } catch (JSONException pE) {
            pE.printStackTrace();
        }
    }

    @Override
    public void showIotidData(JSONObject dataJ) {

        // Only payloads that carry an OTA key reach the view; any other property report is dropped
        // here.
        if (dataJ.has("OTA")) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showIotidData(dataJ);

                }
            });
        }
    }
    @Override
    public void initPanelDeviceSuccess(String initmessage) {



    }

    /**
     * Asks the cloud for this device's pending OTA firmware. A transport failure or any code other
     * than 200 calls showError. Otherwise showNetStatusSuccess is called, but only when the data
     * holds both status and otaType.
     */
    public void getOtaFirmware() {
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setApiVersion("1.0.0");
        builder.setPath("/living/ota/firmware/file/get");
        builder.setScheme(Scheme.HTTPS);
        builder.setAuthType("iotAuth");
        builder.addParam("iotId", SPUtils.getInstance().getString("iotId"));
        //发送请求,并设置回调函数
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        //请求结构体
        IoTRequest ioTRequest = builder.build();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest pIoTRequest, Exception pE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_get_error);
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                if (200 != code) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(R.string.toast_get_error);
                        }
                    });
                } else
                {
                    //处理成功回调结果
                    try {
                        JSONObject dataJ = new JSONObject(response.getData().toString());
                        LogUtils.e(dataJ.toString());
                        // If either key is missing, the view receives no call at all, so it must
                        // not wait for one.
                        if (dataJ.has("status") && dataJ.has("otaType")) {
                            final String status = dataJ.getString("status");
                            String otaType = dataJ.getString("otaType");
                            // Gives true only for TO_BE_UPGRADED together with CONFIRM, both
                            // matched case-sensitively; for example, TO_BE_UPGRADED with any other
                            // otaType gives false.
                            if (status.equals("TO_BE_UPGRADED") && otaType.equals("CONFIRM")) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.showNetStatusSuccess(true);
                                    }
                                });

                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.showNetStatusSuccess(false);
                                    }
                                });

                            }
                        }

                    } catch (JSONException pE) {
                        pE.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * Fetches the device's thing info. Failures and non-200 codes show an error, and a
     * firmwareVersion field is passed as text to showFirmwareVersionSuccess.
     */
    public void getThingInfo() {
        /**构建请求
         */
        IoTRequestBuilder builder = new IoTRequestBuilder();
        builder.setApiVersion("1.0.2");
        builder.setPath("/thing/info/get");
        // 请求协议
        builder.setScheme(Scheme.HTTPS);
        builder.setAuthType("iotAuth");
        builder.addParam("iotId", SPUtils.getInstance().getString("iotId"));
        //发送请求,并设置回调函数
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        //请求结构体
        IoTRequest ioTRequest = builder.build();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest pIoTRequest, Exception pE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showError(R.string.toast_get_error);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {

                int code = response.getCode();
                if (200 != code) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showError(R.string.toast_get_error);
                        }
                    });
                } else
                {
                    try {
                        LogUtils.e("55555===" + response.getData().toString());
                        JSONObject dataJ = new JSONObject(response.getData().toString());
                        if (dataJ.has("netAddress")) {
                            dataJ.getString("netAddress");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }

                        // A reply without firmwareVersion gives the view neither a version call
                        // nor an error.
                        if (dataJ.has("firmwareVersion")) {
                            final String firmwareVersion = dataJ.getString("firmwareVersion");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showFirmwareVersionSuccess(firmwareVersion);
                                }
                            });

                        }


                    } catch (JSONException pE) {
                        pE.printStackTrace();
                    }

                }
            }

        });
    }

    /**
     * Expects data whose toString is a JSON object holding code and a data object; only code 200
     * goes on.
     */
    @Override
    public void showInvokeService(Object data) {
        try {
            JSONObject MessageJ = new JSONObject(data.toString());
            int i = MessageJ.getInt("code");
            if (i == 200) {
                // All four keys are required: if any one is absent, getString throws, the catch
                // prints it, and the view gets nothing.
                JSONObject dataJ = MessageJ.getJSONObject("data");
                final String RSSI = dataJ.getString("RSSI");
                final String SSID = dataJ.getString("SSID");
                final String SDK_VERSION = dataJ.getString("SDK_VERSION");
                final String IP = dataJ.getString("IP");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // RSSI and SDK_VERSION are formatted inside the posted Runnable, so that
                        // work runs on mHandler's thread.
                        mView.informationSuccess(showRSSI(RSSI), SSID, showSDKVERSION(SDK_VERSION), IP);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a signal value to a percentage string. Text that is not an integer gives 0%, and
     * DeployConstant.is4G selects which scale applies.
     */
    public String showRSSI(String RSSI) {
        String netName = "0%";
        if (TextUtils.isInteger(RSSI)) {
            int RSSIV = Integer.parseInt(RSSI);
            // On the 4G scale of 0 to 31, values at or below 0 give 0% and 31 or more give 100%.
            // Values between use integer division; for example, 15 gives 100*15/31 = 48%.
            if (DeployConstant.is4G()) {
                if (RSSIV <= 0) {
                    netName = "0%";
                } else if (RSSIV >= 31) {
                    netName = "100%";
                } else if (RSSIV < 31 && RSSIV > 0) {
                    netName = (100 * RSSIV / 31) + "%";
                }
            } else {
                // On the non-4G scale, -30 and above gives 100% and -120 and below gives 0%.
                // Values between map linearly over the 90-unit span; for example, -75 gives
                // (120-75)*100/90 = 50%.
                if (RSSIV >= -30) {
                    netName = "100%";
                } else if (RSSIV <= -120) {
                    netName = "0%";
                } else if (RSSIV < -30 && RSSIV > -120) {
                    netName = ((120 + RSSIV) * 100 / 90) + "%";
                }
            }
        }
        return netName;
    }

    /**
     * Makes each character its own dotted segment, so "123" becomes "1.2.3" and a two-digit part
     * such as "10" becomes "1.0"; an empty input returns an empty string.
     */
    private String showSDKVERSION(String sdkversion) {
        String value = "";
        char[] array = sdkversion.toCharArray();
        for (char c : array) {
            // value is empty only before the first character, so that character goes in without a
            // leading dot.
            if (TextUtils.isEmpty(value)) {
                value += c;
            } else {
                value += "." + c;
            }
        }
        return value;
    }
}

/*
 * Fetches the last hour of UIP property history for the stored device and turns it into three
 * rounded numeric series for a chart. getTimelineProperty builds a timeline request for the iotId
 * kept in SPUtils and sends it through the IoT API client. It then posts the result handling onto
 * mHandler's thread. Each returned item adds its timestamp to the x list and its first three data
 * values to the three series, which go together to showSuccessUIP.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.pelraren.aliyun.R;
import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SetUIPContract;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUIPPresenter extends BaseAilopPresenter<SetUIPContract.SetUIPView> implements SetUIPContract.Presenter<SetUIPContract.SetUIPView> {


    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the
     * presenter. The IoT callbacks use it to reach that thread before touching the view.
     */
    private Handler mHandler;

    @Inject
    public SetUIPPresenter() {
        this.mHandler = new Handler();
    }


    @Override
    public void getTimelineProperty() {
        // 当前时间
        long currentTmeStamp = TimeUtils.getTimeFormatLong();
        Map<String, Object> params = new HashMap<>();
        String iot_id = SPUtils.getInstance().getString("iotId");
        params.put("iotId", iot_id);
        params.put("identifier", "UIP");
        // The window runs from 60*60*1000 = 3,600,000 before the current stamp up to the current
        // stamp, which is one hour when the stamp is in milliseconds. At most 100 points come
        // back, oldest first because of "asc".
        params.put("start", currentTmeStamp - 60 * 60 * 1000);
        params.put("end", currentTmeStamp);
        params.put("limit", 100);
        params.put("order", "asc");
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/living/device/property/timeline/get")
                .setApiVersion("1.0.0")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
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
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {
                // All parsing runs inside this posted Runnable, on the handler's thread rather
                // than the callback's.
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
                                List<Double> listU = new ArrayList<>();
                                List<Double> listI = new ArrayList<>();
                                List<Double> listP = new ArrayList<>();
                                List<String> xlist = new ArrayList<>();
                                // With no items key, showSuccessUIP is never called, so the view
                                // keeps its old chart and sees no error.
                                if (jsonObject.has("items")) {
                                    JSONArray earray = jsonObject.getJSONArray("items");
                                    for (int x = 0; x < earray.length(); x++) {
                                        JSONObject iteam = earray.getJSONObject(x);
                                        // data arrives as a bracketed list such as
                                        // [220.4,1.23456,49.96]. Stripping the brackets and
                                        // splitting on commas yields the value strings. Each item
                                        // must hold at least three values, because indices 0 to 2
                                        // are read unconditionally.
                                        String points = iteam.getString("data").replace("[", "").replace("]", "");
                                        long timestamp = iteam.getLong("timestamp");
                                        String[] pointsArray = points.split(",");
                                        // The x label is the raw timestamp as text. xlist and the
                                        // three series gain one entry per item, so they stay
                                        // index-aligned.
                                        xlist.add(timestamp + "");
                                        listU.add(ScalePoint(pointsArray[0], 1));
                                        listI.add(ScalePoint(pointsArray[1], 3));
                                        // With the sample data above, the three series receive
                                        // 220.4, 1.235 and 50.0.
                                        listP.add(ScalePoint(pointsArray[2], 1));
                                    }
                                    mView.showSuccessUIP(xlist, listU, listI, listP);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mView.showError(R.string.toast_get_error);
                            }
                        }
                    }


                });
            }
        });
    }

    /**
     * Parses the string exactly with BigDecimal and rounds half up to num decimals: "2.35" at 1
     * gives 2.4, and "1.23456" at 3 gives 1.235. The input must be a decimal number string;
     * otherwise the constructor throws NumberFormatException.
     */
    private Double ScalePoint(String point, int num) {
        BigDecimal b1 = new BigDecimal(point);
        return b1.setScale(num, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}

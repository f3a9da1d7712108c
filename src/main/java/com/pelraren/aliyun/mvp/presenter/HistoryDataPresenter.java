/*
 * Requests device data-log pages through the inherited service invocation and joins the returned
 * pages into one fixed buffer. sendDataLog sends a RequestDataLog call whose Cmd array carries
 * start time, type and page. showInvokeService parses each response and appends its Data values.
 * It then either requests the next page or posts delivery of the whole buffer to the view through
 * the Handler. The buffer and its length counter are shared by every response, so only one paging
 * sequence should run at a time.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.HistoryDataContract;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDataPresenter extends BaseAilopPresenter<HistoryDataContract.HistoryDataView>
        implements HistoryDataContract.Presenter<HistoryDataContract.HistoryDataView> {
    /**
     * Holds at most 1000 values; the view receives the whole array, so only the first lenth
     * entries are meaningful.
     */
    private final int[] dataAllArray = new int[1000];
    /**
     * Number of valid entries in dataAllArray; it goes back to zero after a delivery reaches
     * a non-null view, or when a page response fails.
     */
    private int lenth =0;
    private Handler mHandler;

    @Inject
    public HistoryDataPresenter() {
        // The no-argument Handler binds to the looper of the thread that builds the presenter, and
        // delivery to the view runs there.
        mHandler = new Handler();
    }

    @Override
    public void sendDataLog(long startTime, int dataType, int page) {
        JSONObject jsonObject = new JSONObject();
        JSONObject argsobject = new JSONObject();
        String iotId = SPUtils.getInstance().getString("iotId");
        try {
            JSONArray array = new JSONArray();
            // Order matters: the response echoes this Cmd array, and showInvokeService reads index
            // 0 as start time, 1 as type and 2 as current page.
            array.put(startTime);
            array.put(dataType);
            array.put(page);
            argsobject.put("Cmd", array);

            jsonObject.put("iotId", iotId);
            jsonObject.put("args", argsobject);
            jsonObject.put("identifier", "RequestDataLog");
            invokeService(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInvokeService(Object response) {
        try {
            JSONObject valueObject = new JSONObject(response.toString());
            final int code = valueObject.getInt("code");
            if (code == 200) {
                JSONObject data = valueObject.getJSONObject("data");

                // Thirteen zeros, so a response without Cmd leaves cmd[2] and cmd[3] both 0, which
                // ends the paging at once.
                final int[] cmd = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0,0};
                if (data.has("Energy")){

                }
                if (data.has("Data")) {
                    JSONArray array = data.getJSONArray("Data");
                    final int[] datas = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        datas[i] = array.getInt(i);
                    }
                    if (data.has("Cmd")) {
                        JSONArray timeArray = data.getJSONArray("Cmd");
                        // Cmd entries beyond the thirteenth are ignored, and shorter arrays leave
                        // the remaining slots at 0.
                        for (int i = 0; i < timeArray.length() && i < cmd.length; i++) {
                            cmd[i] = timeArray.getInt(i);
                        }
                    }

                    // Collect pages until the current page reaches the total or the buffer is full, then deliver
                    int count = Math.max(0, Math.min(datas.length, dataAllArray.length - lenth));
                    // Example: with lenth 990 and a page of 20 values, count is 10, lenth becomes
                    // 1000 and the page's last 10 values are dropped.
                    System.arraycopy(datas,0,dataAllArray,lenth,count);
                    lenth += count;
                    // cmd[3] acts as the final page number: cmd[2]=3 with cmd[3]=3 delivers, while
                    // cmd[2]=2 with cmd[3]=3 requests page 3 next.
                    if(cmd[2] >= cmd[3] || lenth >= dataAllArray.length){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // When no view is attached, nothing is delivered and lenth keeps
                                // its value.
                                if (mView != null) {
                                    mView.historySuccess(dataAllArray,cmd,lenth);
                                    lenth = 0;
                                }
                            }
                        });
                    }else{
                        // Re-requests with the echoed start time and type, so paging repeats until
                        // the condition above holds.
                        sendDataLog(cmd[0],cmd[1],cmd[2]+1);
                    }

                }
            } else {
                lenth = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            lenth = 0;
        }
    }
}

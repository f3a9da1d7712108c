/*
 * Fetches and shows the device's electricity history. requestELog sends a RequestELog service call
 * with a Cmd value for the iotId stored in SPUtils, through the inherited invokeService.
 * showInvokeService decodes the reply into maps of start time, end time and two scaled readings,
 * then posts them to the view via mHandler. getOnRefresh fires one showRefresh five seconds after
 * each call, tied to the activity's lifecycle.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;
import cn.fenvator.rui.apputil.utils.time.TimeUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.module.set.SetHistoryElecActivity;
import com.pelraren.aliyun.mvp.contract.SetHistoryElecContract;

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

public class SetHistoryElecPresenter extends BaseAilopPresenter<SetHistoryElecContract.SetHistoryElecView>
        implements SetHistoryElecContract.Presenter<SetHistoryElecContract.SetHistoryElecView> {

    /**
     * Bound to the Looper of the thread that creates the presenter. The decoded list is posted
     * through it before it reaches the view.
     */
    private Handler mHandler = new Handler();

    @Inject
    public SetHistoryElecPresenter() {
    }

    @Override
    public void getOnRefresh(SetHistoryElecActivity activity) {
        // A single delayed emission, not a repeating one. Each call gives at most one showRefresh,
        // and none if the lifecycle binding ends the stream first.
        int interval = 5;
        addSubscribe(Observable//被观察者
                .timer(interval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        mView.showRefresh();
                    }
                }));
    }

    @Override
    public void requestELog(int Cmd, int mode) {
        // The request has the shape {iotId, identifier, args: {Cmd}}. Only Cmd goes into args.
        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();  //包含在args中的东西

        String iotId = SPUtils.getInstance().getString("iotId");
        try {
            object2.put("Cmd", Cmd);
            object.put("iotId", iotId);
            object.put("args", object2);
            object.put("identifier", "RequestELog");

            invokeService(object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * String.format below uses the default locale, so the decimal separator follows the device's
     * locale, for example a comma instead of a dot.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void showInvokeService(Object result) {
        try {
            // A non-200 code returns without a view update. A missing code or data entry throws
            // JSONException, which is only printed.
            JSONObject jsonObject = new JSONObject(result.toString());
            int code = jsonObject.getInt("code");
            if (code != 200){
                return;
            }
            jsonObject = jsonObject.getJSONObject("data");
            if (!jsonObject.has("Data"))return;
            List<Map<String, Object>> listMap = new ArrayList<>();

            // Data is read in groups of four: [startSeconds, endSeconds, E, M]. length/4 drops a
            // partial trailing group; for example, 9 elements give 2 groups. A group whose start
            // or end is 0 is skipped.
            JSONArray array = jsonObject.getJSONArray("Data");
            for(int i = 0; i < array.length()/4; i++){
                if (array.getLong(i*4) == 0 || array.getLong(i*4+1) == 0)continue;
                Map<String, Object> dataMap = new HashMap<>();
                String startTime = TimeUtils.getCurrentTimeStrLong(array.getLong(i*4) * 1000);
                String endTime = TimeUtils.getCurrentTimeStrLong(array.getLong(i*4+1) * 1000);
                // Both raw values are divided by 100 but shown with different precision. E at 1234
                // gives "12.34", and M at 5 gives "0.050".
                String eLog = String.format("%.2f", (double)(array.getLong(i*4+2)) / 100);
                String mLog = String.format("%.3f",(double)(array.getLong(i*4+3)) / 100);
                dataMap.put("StartTime", startTime);
                dataMap.put("EndTime", endTime);
                dataMap.put("ValueE", eLog);
                dataMap.put("ValueM", mLog);
                listMap.add(dataMap);
            }
            // The list is posted even if every group was skipped. The null check drops the update
            // when no view is attached by the time the runnable runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 更新UI
                    if (mView != null) {
                        mView.showRequestELog(listMap);
                    }
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}

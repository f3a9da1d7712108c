/*
 * Sends a timer entry to the device and passes property replies to the view. sendCommandTask wraps
 * the given object as {"items":{key:dateT},"iotId":...}, taking the id stored under "iotId", and
 * sends it through setProperties. showIotidData forwards every reply unfiltered.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.TimeTaskContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeTaskPresenter extends BaseAilopPresenter<TimeTaskContract.TimeTaskView>
        implements TimeTaskContract.Presenter<TimeTaskContract.TimeTaskView>{

    private Handler mHandler ;

    @Inject
    public TimeTaskPresenter() {
        mHandler = new Handler();
    }

    @Override
    public void sendCommandTask(final String key,final JSONObject dateT){
        try {

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put(key,dateT);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("items", jsonObject2);
            jsonObject.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showIotidData(final JSONObject dataJ){
        if(mView!=null){

            // Posting through mHandler runs the view update on the looper of the thread that built
            // the presenter.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showIotidData(dataJ);
                }});
        }
    }
}

/*
 * Writes the AlarmSet property of the device whose iotId is saved in SPUtils, through the
 * inherited setProperties. Device data handed to showIotidData is passed on to the view through
 * mHandler.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetAlarmContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAlarmPresenter extends BaseAilopPresenter<SetAlarmContract.SetAlarmView> implements SetAlarmContract.Presenter<SetAlarmContract.SetAlarmView> {
    private Handler mHandler = new Handler();

    @Inject
    public SetAlarmPresenter() {
    }

    /**
     * Builds {items: {AlarmSet: value}, iotId: saved iotId} and passes its text to setProperties.
     * The value is whatever ModuleConstant.AlarmSet holds at the moment this runs. A JSONException
     * is only printed, and nothing is sent.
     */
    @Override
    public void sendCommandAlarmSet() {
        JSONObject itemsJ = new JSONObject();
        try {
            itemsJ.put("AlarmSet", ModuleConstant.AlarmSet);
            JSONObject data = new JSONObject();
            data.put("items", itemsJ);
            data.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showIotidData(final JSONObject dataJ) {
        // The update is posted, so the view changes on the handler's thread whichever thread calls
        // this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(dataJ);
            }
        });
    }
}

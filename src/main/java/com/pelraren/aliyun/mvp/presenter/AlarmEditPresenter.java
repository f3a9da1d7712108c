/*
 * Saves the alarm setting for the device whose iotId is stored in preferences, and tells the view
 * once a matching property update arrives. sendSave builds {"items":{"AlarmSet":…},"iotId":…} and
 * passes it to the inherited setProperties after setting isSend. showIotidData then reports
 * success for any incoming data holding AlarmSet, but only after a save has been sent.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.AlarmEditContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmEditPresenter extends BaseAilopPresenter<AlarmEditContract.AlarmEditView> implements AlarmEditContract.Presenter<AlarmEditContract.AlarmEditView> {
    /**
     * Once sendSave sets this to true, nothing in this class sets it back to false.
     */
    private boolean isSend = false;
    private Handler mHandler = new Handler();

    @Inject
    public AlarmEditPresenter() {

    }

    @Override
    public void showIotidData(JSONObject dataObject) {
        // All three must hold: a view, an AlarmSet key and a save already sent; otherwise the
        // update is ignored.
        if (null != mView && dataObject.has("AlarmSet") && isSend) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showIotidDataSuccess();
                }
            });
        }
    }

    @Override
    public void sendSave(int group) {
        try {
            JSONObject items = new JSONObject();
            items.put("AlarmSet", ModuleConstant.AlarmSet);
            JSONObject object = new JSONObject();
            object.put("items", items);
            object.put("iotId", SPUtils.getInstance().getString("iotId"));
            // Set before setProperties so that an update arriving in response to this save is
            // recognised.
            isSend = true;
            setProperties(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

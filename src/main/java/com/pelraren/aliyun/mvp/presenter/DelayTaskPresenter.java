/*
 * Writes the DTa property to the device whose iotId is stored in preferences, and tells the view
 * when a device report confirms it. sendDelayTask sends ModuleConstant.DelayTask through the
 * inherited setProperties. showIotidData watches incoming reports for the same DTa key.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.DelayTaskContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayTaskPresenter extends BaseAilopPresenter<DelayTaskContract.DelayTaskView> implements DelayTaskContract.Presenter<DelayTaskContract.DelayTaskView> {

    @Inject
    public DelayTaskPresenter() {
    }

    @Override
    public void sendDelayTask() {
        try {
            // Payload shape is {items:{DTa:...}, iotId:...}, with iotId read from preferences at
            // send time.
            JSONObject object = new JSONObject();
            object.put("DTa", ModuleConstant.DelayTask);
            JSONObject data = new JSONObject();
            data.put("items", object);
            data.put("iotId", SPUtils.getInstance().getString("iotId"));

            setProperties(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tied to the Looper of the thread that constructs the presenter, so the view callback runs
     * there.
     */
    private Handler mHandler = new Handler();

    @Override
    public void showIotidData(JSONObject d) {
        // Reports without DTa are ignored; the success callback carries no data.
        if (mView != null) {
            if (d.has("DTa")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showIotidDataSuccess();
                    }
                });
            }
        }
    }
}

/*
 * Writes the CTa property to the device whose iotId is stored in preferences, and tells the view
 * when a device report confirms it. sendCirculationTask sends ModuleConstant.CircularTask through
 * the inherited setProperties. showIotidData watches incoming reports for the same CTa key.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.CirculationContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class CirculationPresenter extends BaseAilopPresenter<CirculationContract.CirculationView> implements CirculationContract.Presenter<CirculationContract.CirculationView> {

    @Inject
    public CirculationPresenter() {
    }

    @Override
    public void sendCirculationTask() {
        try {
            // Payload shape is {items:{CTa:...}, iotId:...}, with iotId read from preferences at
            // send time.
            JSONObject object = new JSONObject();
            object.put("CTa", ModuleConstant.CircularTask);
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
    public void showIotidData(JSONObject dateJ) {
        // Reports without CTa are ignored; the success callback carries no data.
        if (mView != null) {
            if (dateJ.has("CTa")) {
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

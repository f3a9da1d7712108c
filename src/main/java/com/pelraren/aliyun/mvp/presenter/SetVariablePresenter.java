/*
 * Writes the two Ratio values to the device and reports property data back to the view, flagging
 * whether the data follows a save. sendRatio updates the shared ModuleConstant.Ratio array and
 * sends it through the inherited setProperties. The next showIotidData call then passes isSave as
 * true once and clears it.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetVariableContract;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetVariablePresenter extends BaseAilopPresenter<SetVariableContract.SetVariableView>
        implements SetVariableContract.Presenter<SetVariableContract.SetVariableView> {

    private Handler mHandler;

    /**
     * Only the first data delivery after sendRatio is marked as a save result.
     */
    private boolean isSave = false;

    @Inject
    public SetVariablePresenter() {
        this.mHandler = new Handler();
    }

    @Override
    public void sendRatio(String ratioI, String ratioU) {
        if (ModuleConstant.Ratio == null) {
            ModuleConstant.Ratio = new JSONArray();
        }
        try {
            // Indices 0 and 1 of the shared array are overwritten in place, so other readers see
            // the new values before any reply arrives. Both inputs must be integer strings. For
            // "5" and "100" the payload is {"items":{"Ratio":[5,100]},"iotId":...}.
            ModuleConstant.Ratio.put(0, Integer.parseInt(ratioI));
            ModuleConstant.Ratio.put(1, Integer.parseInt(ratioU));

            JSONObject object = new JSONObject();
            object.put("Ratio", ModuleConstant.Ratio);
            JSONObject object2 = new JSONObject();
            object2.put("items", object);
            object2.put("iotId", SPUtils.getInstance().getString("iotId"));
            isSave = true;
            setProperties(object2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showIotidData(final JSONObject data) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(data, isSave);
                isSave = false;
            }
        });
    }
}

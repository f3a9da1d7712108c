/*
 * Toggles the device's Find property. The opposite of the cached ModuleConstant.Find value is
 * wrapped under "items" together with the stored iotId, and the result is passed as a JSON string
 * to setProperties from the base presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SingePhaseContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SingePhasePresenter extends BaseAilopPresenter<SingePhaseContract.SingePhaseView> implements SingePhaseContract.Presenter<SingePhaseContract.SingePhaseView> {

    @Inject
    public SingePhasePresenter() {
    }

    @Override
    public void sendCommandSwitch() {

        try {
            JSONObject params = new JSONObject();
            // A cached 0 sends 1 and a cached 1 sends 0; any other value sends an empty items
            // object.
            if (ModuleConstant.Find == 0) {
                params.put("Find", 1);
            } else if (ModuleConstant.Find == 1) {
                params.put("Find", 0);
            }
            JSONObject postParams = new JSONObject();
            postParams.put("items", params);
            postParams.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(postParams.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

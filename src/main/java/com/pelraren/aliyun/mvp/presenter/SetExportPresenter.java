/*
 * Flips the device's "SaveData" property and tells the view when a property report includes it.
 * sendExport decides the new value from ModuleConstant.SaveData and writes it through
 * setProperties. showIotidData checks incoming items for the key.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetExportContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetExportPresenter extends BaseAilopPresenter<SetExportContract.SetExportView> implements SetExportContract.Presenter<SetExportContract.SetExportView> {

    @Inject
    public SetExportPresenter() {
    }

    /**
     * mView is called directly here, with no Handler, so this runs on whichever thread calls
     * showIotidData.
     */
    @Override
    public void showIotidData(JSONObject item) {
        if (item.has("SaveData")) {
            mView.showIotidData();
        }
    }

    @Override
    public void sendExport() {
        try {
            JSONObject json = new JSONObject();
            // The stored value is toggled: 0 sends 1, and any other value, such as 1 or 2, sends
            // 0. ModuleConstant.SaveData itself is not changed here.
            if (ModuleConstant.SaveData == 0) {
                json.put("SaveData", 1);
            } else
                json.put("SaveData", 0);
            JSONObject jsonCmd = new JSONObject();
            jsonCmd.put("items", json);
            String iotid = SPUtils.getInstance().getString("iotId");
            jsonCmd.put("iotId", iotid);
            setProperties(jsonCmd.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

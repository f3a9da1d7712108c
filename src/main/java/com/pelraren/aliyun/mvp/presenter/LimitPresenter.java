/*
 * Flips the Status field of the shared ModuleConstant.P_LimitTask JSON object and sends the whole
 * object as a device property, for the iotId stored in SPUtils, through the inherited
 * setProperties.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.LimitContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitPresenter extends BaseAilopPresenter<LimitContract.LimitView>
        implements LimitContract.Presenter<LimitContract.LimitView> {

    @Inject
    public LimitPresenter() {
    }

    @Override
    public void sendLimit() {
        try {
            // Status 1 becomes 2, any other number becomes 1, and a missing Status starts at 1, so
            // repeated calls alternate 1, 2, 1. The object is changed in place before sending, so
            // the new value stays even if the send fails. A non-numeric Status throws, and nothing
            // is sent.
            if (ModuleConstant.P_LimitTask.has("Status")) {
                if (ModuleConstant.P_LimitTask.getInt("Status") == 1) {
                    ModuleConstant.P_LimitTask.put("Status", 2);
                } else {
                    ModuleConstant.P_LimitTask.put("Status", 1);
                }
            } else {
                ModuleConstant.P_LimitTask.put("Status", 1);
            }
            // Builds {"items":{"P_LimitTask":...},"iotId":...} and hands it to setProperties as a
            // string.
            JSONObject item = new JSONObject();
            item.put("P_LimitTask", ModuleConstant.P_LimitTask);
            JSONObject propertySend = new JSONObject();
            propertySend.put("items", item);
            propertySend.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(propertySend.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

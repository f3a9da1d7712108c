/*
 * Toggles the device's Memory property and relays property reports to the view. The command reads
 * ModuleConstant.Memory, wraps the opposite value with the iotId stored in SPUtils, and passes it
 * to the inherited setProperties. Reports are posted to mView through mHandler.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetMemoryContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMemoryPresenter extends BaseAilopPresenter<SetMemoryContract.SetMemoryView>
        implements SetMemoryContract.Presenter<SetMemoryContract.SetMemoryView> {
    private Handler mHandler = new Handler();

    @Inject
    public SetMemoryPresenter() {

    }

    @Override
    public void sendCommandMemory() {
        try {
            JSONObject valueJsonObject = new JSONObject();
            // Only Memory equal to 1 sends 0, and any other value sends 1, giving a payload such
            // as {"items":{"Memory":1},"iotId":...}.
            if (ModuleConstant.Memory == 1) {
                valueJsonObject.put("Memory", 0);
            } else {
                valueJsonObject.put("Memory", 1);
            }
            JSONObject paramsJsonObject = new JSONObject();
            paramsJsonObject.put("items", valueJsonObject);
            paramsJsonObject.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(paramsJsonObject.toString());
        } catch (JSONException pE) {
            pE.printStackTrace();
        }
    }

    @Override
    public void showIotidData(JSONObject dataJ) {
        // Every report is forwarded, whatever keys it holds.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(dataJ);
            }
        });

    }
}

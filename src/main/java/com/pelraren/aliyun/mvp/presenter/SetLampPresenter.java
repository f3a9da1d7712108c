/*
 * Presents the lamp and find controls for the device whose iotId is stored in SPUtils. Each
 * command reads the current flag in ModuleConstant and sends the opposite value through the
 * inherited setProperties. Device property reports are forwarded to mView through mHandler with no
 * filtering.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetLampContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLampPresenter extends BaseAilopPresenter<SetLampContract.SetLampView>
        implements SetLampContract.Presenter<SetLampContract.SetLampView> {
    /**
     * Posts to the Looper of the constructing thread; every view call in this class goes through
     * it.
     */
    private Handler mHandler = new Handler();

    @Inject
    public SetLampPresenter() {

    }
    @Override
    public void showIotidData(JSONObject dataJ) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(dataJ);
            }
        });

    }
    @Override
    public void sendCommandLamp() {
        try {
            JSONObject valueJsonObject = new JSONObject();
            // Toggle rule: only LED_E equal to 1 sends 0, and any other value, including 0 or 2,
            // sends 1. This class only reads the flag and never updates it.
            if (ModuleConstant.LED_E == 1) {
                valueJsonObject.put("LED", 0);
            } else {
                valueJsonObject.put("LED", 1);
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
    public void sendCommandFind() {
        try {
            JSONObject valueJsonObject = new JSONObject();
            // Same toggle rule for Find. The payload carries just this one key, for example
            // {"items":{"Find":1},"iotId":...}.
            if (ModuleConstant.Find == 1) {
                valueJsonObject.put("Find", 0);
            } else {
                valueJsonObject.put("Find", 1);
            }

            JSONObject paramsJsonObject = new JSONObject();
            paramsJsonObject.put("items", valueJsonObject);
            paramsJsonObject.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(paramsJsonObject.toString());
        } catch (JSONException pE) {
            pE.printStackTrace();
        }
    }
}

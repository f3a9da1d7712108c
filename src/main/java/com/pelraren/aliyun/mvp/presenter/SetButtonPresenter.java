/*
 * Toggles the Key property of the device whose iotId is saved in SPUtils, based on the cached
 * ModuleConstant.Key_E, by passing a property JSON to the inherited setProperties. Device data
 * given to showIotidData reaches the view through mHandler.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetButtonContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetButtonPresenter extends BaseAilopPresenter<SetButtonContract.SetButtonView> implements SetButtonContract.Presenter<SetButtonContract.SetButtonView> {
    private Handler mHandler = new Handler();

    @Inject
    public SetButtonPresenter() {
    }

    @Override
    public void sendCommandButton() {
        JSONObject itemsJ = new JSONObject();
        try {
            // The command sends the opposite of the cached state. Key_E 1 sends Key 0, and any
            // other value, such as 0 or 2, sends Key 1.
            if (ModuleConstant.Key_E == 1) {
                itemsJ.put("Key", 0);
            } else {
                itemsJ.put("Key", 1);
            }
            JSONObject data = new JSONObject();
            data.put("items", itemsJ);
            data.put("iotId", SPUtils.getInstance().getString("iotId"));
            // The payload has the shape {items: {Key: n}, iotId: saved iotId}; a JSONException is
            // only printed, and nothing is sent.
            setProperties(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showIotidData(final JSONObject dataJ) {
        // Posted so the view is always updated on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(dataJ);
            }
        });
    }
}

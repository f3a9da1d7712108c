/*
 * Writes the display setting to the device and relays property data to the view. sendCommandData
 * sets the "LCD" property through setProperties. showIotidData posts incoming data to the view
 * through a Handler.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SetDisplayContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDisplayPresenter extends BaseAilopPresenter<SetDisplayContract.SetDisplayView> implements SetDisplayContract.Presenter<SetDisplayContract.SetDisplayView> {

    /**
     * Bound to the Looper of the constructing thread. showIotidData uses it to move view calls
     * onto that thread.
     */
    private Handler mHandler = new Handler();

    @Inject
    public SetDisplayPresenter() {
    }

    /**
     * The payload is {"items": {"LCD": lcd}, "iotId": stored id}. The lcd value is sent without
     * any range check.
     */
    @Override
    public void sendCommandData(int lcd) {
        try {
            JSONObject json = new JSONObject();
            json.put("LCD", lcd);
            JSONObject jsonCmd = new JSONObject();
            jsonCmd.put("items", json);
            String iotid = SPUtils.getInstance().getString("iotId");
            jsonCmd.put("iotId", iotid);
            setProperties(jsonCmd.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same JSONObject instance is handed to the view later, when the posted Runnable runs.
     */
    @Override
    public void showIotidData(final JSONObject data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(data);
            }
        });

    }
}

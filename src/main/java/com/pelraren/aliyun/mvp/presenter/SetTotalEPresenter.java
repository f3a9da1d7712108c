/*
 * Sends the LCD property for the device stored as iotId, using the property-setting support in
 * BaseAilopPresenter. Device data for the view goes through a Handler made at construction, so the
 * view is updated on that thread.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SetTotalEContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTotalEPresenter extends BaseAilopPresenter<SetTotalEContract.SetTotalEView> implements SetTotalEContract.Presenter<SetTotalEContract.SetTotalEView> {
    private Handler mHandler;


    @Inject
    public SetTotalEPresenter() {
        mHandler = new Handler();
    }

    /**
     * Builds {"items":{"LCD":lcd},"iotId":stored id} and hands its text to setProperties; lcd 1,
     * for instance, gives items LCD 1. A JSONException is only printed, and then nothing is sent.
     */
    @Override
    public void sendCommandData(int lcd) {
        try {
            JSONObject items = new JSONObject();
            items.put("LCD", lcd);

            JSONObject requestJ = new JSONObject();
            requestJ.put("items", items);
            requestJ.put("iotId", SPUtils.getInstance().getString("iotId"));
            setProperties(requestJ.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showIotidData(final JSONObject dataJ) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(dataJ);
            }
        });
    }
}

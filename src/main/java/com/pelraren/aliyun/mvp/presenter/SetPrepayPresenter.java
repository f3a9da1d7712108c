/*
 * Presenter for the prepay switch. sendCommandButton sends the opposite of ModuleConstant.Prepay
 * as the device's Prepay property through setProperties, and showIotidData forwards device data to
 * the view on the handler's thread.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.di.constant.ModuleConstant;
import com.pelraren.aliyun.mvp.contract.SetPrepayContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPrepayPresenter extends BaseAilopPresenter<SetPrepayContract.SetPrepayView>
        implements SetPrepayContract.Presenter<SetPrepayContract.SetPrepayView> {
    private Handler mHandler = new Handler();

    @Inject
    public SetPrepayPresenter(){}

    @Override
    public void sendCommandButton() {
        try {
            JSONObject jObject = new JSONObject();
            // Only a current value of 1 sends 0, and every other value sends 1. This method never
            // updates ModuleConstant.Prepay itself.
            if(ModuleConstant.Prepay == 1){
                jObject.put("Prepay",0);
            }else{
                jObject.put("Prepay",1);
            }

            // Payload shape: {"items":{"Prepay":0 or 1},"iotId":stored id}.
            JSONObject items = new JSONObject();
            items.put("items", jObject);
            items.put("iotId", SPUtils.getInstance().getString("iotId"));

            setProperties(items.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showIotidData(final JSONObject dataJ){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.showIotidData(dataJ);
            }
        });
    }
}

/*
 * Sends a real-time measurement value to the device whose iotId is stored in SPUtils. sendRtMeas
 * puts the value under RT_Meas inside items, adds the iotId, and passes the JSON text to
 * setProperties from the base presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.MeasureContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasurePresenter extends BaseAilopPresenter<MeasureContract.MeasureView> implements MeasureContract.Presenter<MeasureContract.MeasureView> {

    @Inject
    public MeasurePresenter() {
    }

    @Override
    public void sendRtMeas(int rt) {
        try {
            // For example, rt = 5 gives {"items":{"RT_Meas":5},"iotId":<stored id>}; if a
            // JSONException is thrown, setProperties is not called.
            JSONObject itemsObj = new JSONObject();
            itemsObj.put("RT_Meas", rt);
            JSONObject para = new JSONObject();
            para.put("items", itemsObj);
            String iotid = SPUtils.getInstance().getString("iotId");
            para.put("iotId", iotid);
            setProperties(para.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

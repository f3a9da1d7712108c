/*
 * Mirrors SetCalibrationPresenter for the view type of SetCalibrationTContract. It sends the
 * calibration parameters through invokeService and posts caliResultSuccess only for a code 200
 * reply whose data.CaliResult is 1. It posts identifierResultSuccess when the identifier is
 * CaliCom. Any other input produces no callback.
 */
package com.pelraren.aliyun.mvp.presenter;

import android.os.Handler;

import com.pelraren.aliyun.base.presenter.BaseAilopPresenter;
import com.pelraren.aliyun.mvp.contract.SetCalibrationTContract;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCalibrationTPresenter extends BaseAilopPresenter<SetCalibrationTContract.SetCalibrationView> implements SetCalibrationTContract.Presenter<SetCalibrationTContract.SetCalibrationView> {
    private Handler mHandler = new Handler();

    @Inject
    public SetCalibrationTPresenter() {
    }

    @Override
    public void saveCalibration(JSONObject caliTParam) {
        // The parameter object is sent as its JSON text, exactly as given.
        invokeService(caliTParam.toString());
    }

    @Override
    public void showInvokeService(Object ival) {
        try {
          // Example: {code: 200, data: {CaliResult: 1}} posts success, while a reply with code 200
          // and no data object throws JSONException here, which is only printed. A reply with any
          // other code is not examined further.
          JSONObject jsonObject = new JSONObject(ival.toString());
            int caliTResultCode = jsonObject.getInt("code");
            if (caliTResultCode == 200) {
                if (jsonObject.getJSONObject("data").getInt("CaliResult") == 1) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.caliResultSuccess();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showIdentifier(String identifier) {
        // A null identifier cannot throw here, because equals is called on the constant.
        if ("CaliCom".equals(identifier)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.identifierResultSuccess();
                }
            });
        }
    }
}

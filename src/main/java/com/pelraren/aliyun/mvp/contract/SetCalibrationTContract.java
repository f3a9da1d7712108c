/*
 * Declares the same calibration view/presenter shape as SetCalibrationContract; its nested view is
 * also named SetCalibrationView, so references must be qualified by the outer interface.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import org.json.JSONObject;

public interface SetCalibrationTContract {
    interface SetCalibrationView extends BaseContract.BaseView {
        /**
         * 校准结果成功
         */
        void caliResultSuccess();

        /**
         * 识别结果成功
         */
        void identifierResultSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 保存校准值
         *
         * @param object
         */
        void saveCalibration(JSONObject object);
    }
}

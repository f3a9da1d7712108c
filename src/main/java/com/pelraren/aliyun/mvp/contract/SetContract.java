/*
 * Declares the view/presenter pair for device settings: unBind, cleanEData and
 * restoreFactorySettings take no arguments, sendCalibration takes an int status, and only
 * unbinding has a view callback.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SetContract {
    interface SetView extends BaseContract.BaseView {
        /**
         * 解绑成功
         */
        void showUnBindSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 解绑
         */
        void unBind();

        /**
         * 清零
         */
        void cleanEData();

        /**
         * 恢复出厂
         */
        void restoreFactorySettings();

        /**
         * 校准
         */
        void sendCalibration(int statu);
    }
}

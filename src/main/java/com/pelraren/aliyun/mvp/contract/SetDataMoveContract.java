/*
 * Declares the view/presenter pair for replacing a device: setDataMove takes a single string, and
 * the view exposes one no-argument success callback.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SetDataMoveContract {
    interface SetDataMoveView extends BaseContract.BaseView {
        /**
         * 更换设备成功
         */
        void replaceDeviceSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 更换设备
         *
         * @param s
         */
        void setDataMove(String s);
    }
}

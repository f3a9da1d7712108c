/*
 * Declares the view/presenter pair for clearing data: cleanEData takes an int, and the view has
 * three no-argument callbacks for failure, success and the in-progress state.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SetClearContract {
    interface SetClearView extends BaseContract.BaseView {
        /**
         * 清零失败
         */
        void cleanResultFail();

        /**
         * 清零结果
         */
        void cleanResultSuccess();

        /**
         * 清零中
         */
        void isClearingResult();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 蓝牙调取接口，清零
         *
         * @param parseInt
         */
        void cleanEData(int parseInt);
    }
}

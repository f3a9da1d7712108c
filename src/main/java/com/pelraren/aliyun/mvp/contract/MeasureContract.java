/*
 * Declares a presenter whose only call, sendRtMeas, takes an int type, and a view with no methods
 * of its own.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface MeasureContract {
    interface MeasureView extends BaseContract.BaseView{
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 唤醒设备
         * @param type
         */
        void sendRtMeas(int type);
    }
}

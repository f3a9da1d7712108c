/*
 * Declares a presenter with one no-argument sendLimit call and a view with no methods of its own.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface LimitContract {
    interface LimitView extends BaseContract.BaseView{
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 限流调用接口
         */
        void sendLimit();
    }
}

/*
 * The presenter sends a recharge for a double amount; the view's only callback reports success
 * with no payload.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SetPayContract {
    interface SetPayView extends BaseContract.BaseView {

        void resultSuccess();

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void sendRecharge(double W);

    }
}

/*
 * A presenter with a button command and a timer started from a fragment, whose view receives the
 * timer value as a Long.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.details.RentButtonFragment;
import com.pelraren.aliyun.module.details.SingeButtonFragment;

public interface SingeButtonContract {
    interface SingeButtonView extends BaseContract.BaseView {
        void showInterval(Long data);
    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void sendCommandButton();

        /**
         * interval is overloaded for two fragment types, so the version called is picked by the
         * caller's static argument type.
         */
        void interval(SingeButtonFragment fragment);

        void interval(RentButtonFragment fragment);
    }
}

/*
 * Declares an MVP contract: a view that receives one list of strings and three lists of doubles,
 * and a presenter whose getTimelineProperty takes no input.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.util.List;

public interface SetUIPContract {

    interface SetUIPView extends BaseContract.BaseView {

        void showSuccessUIP( List<String> list, List<Double> listU, List<Double> listI, List<Double> listP);

    }


    /**
     * T is passed unchanged to BaseContract.BasePresenter.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getTimelineProperty();

    }
}

/*
 * A view with a single refresh callback, and a presenter whose one method starts refresh from a
 * details fragment.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.details.DetailsFragment;

public interface SingeContract {
    interface SingeView extends BaseContract.BaseView {
        void showRefresh();
    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {


        void getOnRefresh(DetailsFragment fragment);
    }
}

/*
 * Declares an empty view/presenter pair that adds nothing to the base contract.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface LoginContract {
    interface LoginView extends BaseContract.BaseView {

    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

    }
}

/*
 * The presenter shares with the account string it is given, and the view receives a string when
 * sharing succeeds.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SetShareAccountContract {
    interface SetShareAccountView extends BaseContract.BaseView {

        void showShareSuccess(String data);

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void shareAccount(String trim);
    }
}

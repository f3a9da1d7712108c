/*
 * The presenter takes the new nickname as a string, and the view is told of success with a string
 * result.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SetNameContract {
    interface SetNameViewv extends BaseContract.BaseView {
        void showResponseSuccess(String data);
    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void setDeviceNickName(String data);

    }
}

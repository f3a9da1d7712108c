/*
 * The presenter saves, deletes, or sets a timed task from a string and an int code; the view only
 * hears of success, with no data.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface TimeEditContract {
    interface TimeEditView extends BaseContract.BaseView {

        void showIotidDataSuccess( );


    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void sendSave();

        void sendDelete();

        void setTimeTask(String  data,int  code);
    }
}

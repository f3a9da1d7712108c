/*
 * Defines the history view callback, which receives buffered values, command fields and a valid
 * length, and the presenter call that requests one log page.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface HistoryDataContract {
    interface HistoryDataView extends BaseContract.BaseView {
        void historySuccess(int[] datas, int[] cmd,int lenth);
    }

    public interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void sendDataLog(long time, int Dtype, int page);
    }
}

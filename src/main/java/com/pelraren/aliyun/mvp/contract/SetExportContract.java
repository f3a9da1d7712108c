/*
 * Declares the view/presenter pair for exporting data: sendExport and the view's showIotidData
 * both take no arguments.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SetExportContract {
    interface SetExportView extends BaseContract.BaseView {
        /**
         * 获取云端数据 成功
         */
        void showIotidData();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 出导数据
         */
        void sendExport();
    }
}

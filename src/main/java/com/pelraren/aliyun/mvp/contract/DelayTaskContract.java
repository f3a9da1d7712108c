/*
 * Declares the view/presenter pair for a delay task: sendDelayTask takes no arguments, and the
 * view exposes one no-argument success callback.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface DelayTaskContract {
    interface DelayTaskView extends BaseContract.BaseView {
        /**
         * 获取云端数据 成功
         */
        void showIotidDataSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 添加设备到云端
         */
        void sendDelayTask();
    }
}

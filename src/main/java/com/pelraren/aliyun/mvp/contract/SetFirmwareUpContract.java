/*
 * Declares the view/presenter pair for firmware upgrade. getCountDown takes the concrete
 * SetFirmwareUpActivity, and the view gets each countdown value as a Long. progressOta pairs with
 * showProgressOtaSuccess, which receives a string and an int step, and confirmOta pairs with
 * showConfirmSuccess.
 */
package com.pelraren.aliyun.mvp.contract;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.pelraren.aliyun.module.set.SetFirmwareUpActivity;

public interface SetFirmwareUpContract {
    interface SetFirmwareUpView extends BaseContract.BaseView {
        /**
         * 获取页面倒计时
         *
         * @param time
         */
        void showCountDown(Long time);

        /**
         * 升级进度
         *
         * @param what
         * @param step
         */
        void showProgressOtaSuccess(String what, int step);

        /**
         * 确认升级命令
         */
        void showConfirmSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 查看升级版本，0-100%
         */
        void getCountDown(SetFirmwareUpActivity context);

        /**
         * 查询线程，查看进度
         */
        void progressOta();

        /**
         * 确认升级命令
         */
        void confirmOta();
    }
}

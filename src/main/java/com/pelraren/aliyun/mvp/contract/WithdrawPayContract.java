/*
 * Contract for withdrawals and payments: the presenter transfers to an Alipay account, pays an
 * amount, or queries which pay accounts are bound, and the view hears the outcome of each.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface WithdrawPayContract {
    interface SetPayView extends BaseContract.BaseView {

        void showAliPaySucess(String data);

        void showWXPaySucess();

        void showWXPayCancel();

        void showTransfersSuccess();

        /**
         * Gives each account's string, a bound flag and an error string, in ali then ww order; the
         * order of these six arguments must match at the caller.
         */
        void showQueryBindAccountPay(String ali, String ww, boolean isALiBind, String aliError, boolean isWXBind, String wWwError);

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void transfersMoney(int y, double w, String alipayAccount, Context activity);


        void payMoney(int y, double w, Context activity);

        void queryBindAccountPay();
    }
}

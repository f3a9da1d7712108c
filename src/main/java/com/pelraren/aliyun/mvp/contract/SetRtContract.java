/*
 * Payment contract where the presenter transfers an amount to an Alipay account or pays one, each
 * with an Android Context; the view hears of Alipay success with a string, WX pay success or
 * cancel, and transfer success.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SetRtContract {
    interface SetRtView extends BaseContract.BaseView {

        void showAliPaySucess(String data);

        void showWXPaySucess();

        void showWXPayCancel();

        void showTransfersSuccess();

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void transfersMoney(int y, double w, String alipayAccount, Context context);


        void payRTMoney(int y, int i, double w, Context activity);


    }
}

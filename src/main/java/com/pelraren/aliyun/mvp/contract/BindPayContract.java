/*
 * Declares the view/presenter pair for payment accounts. Presenter methods take an integer amount
 * or pay type plus a Context, and queryBindAccountPay takes no arguments. The view has separate
 * callbacks for Alipay success, WeChat success and WeChat cancel, and one callback carrying the
 * bound-account names and flags.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface BindPayContract {

    interface BindPayView extends BaseContract.BaseView {
        /**
         * 支付宝充值成功
         *
         * @param message
         */
        void showAliPaySucess(String message);

        /**
         * 微信充值成功
         */
        void showWXPaySucess();

        /**
         * 微信充值失败
         */
        void showWXPayCancel();

        /**
         * 查看绑定账户
         */
        void showQueryBindAccountPay(String bindName, String fiexName, boolean isBind, String bindAlipayAccount, boolean isable, String weChatName);
    }

    /**
     * The payType ints have no meaning defined here, so callers and implementations must agree on
     * their values.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 支付宝充值
         */
        void payMoney(int money, Context context);

        /**
         * 解绑
         *
         * @param payType
         */
        void unBind(int payType, Context context);

        /**
         * 查看绑定账户
         *
         * @param payType
         * @param name
         */
        void modifyBindAccountPay(int payType, String name, Context context);

        /**
         * 查看绑定账户
         */
        void queryBindAccountPay();
    }
}

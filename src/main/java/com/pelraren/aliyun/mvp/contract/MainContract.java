/*
 * Declares the view/presenter pair for the main screen: isCreateGroup and createServerAccount take
 * a Context, isShared takes none, and the view exposes showShareCount without an argument.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface MainContract {
    interface MainView extends BaseContract.BaseView {
        /**
         * 显示分享数目
         */
        void showShareCount();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 检查是否建房了
         * @param context
         */
        void isCreateGroup(Context context);

        /**
         * 绑定微服务服务器的账号
         * @param context
         */
        void createServerAccount(Context context);

        /**
         * 查看分享消息
         */
        void isShared();
    }
}

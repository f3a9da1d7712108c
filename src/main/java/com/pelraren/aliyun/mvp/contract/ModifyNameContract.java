/*
 * Declares the view/presenter pair for changing a nickname: changeName takes a Context and the new
 * name, and the view receives the account SDK's OpenAccountSession to display the nickname.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public interface ModifyNameContract {
    interface ModifyNameView extends BaseContract.BaseView {
        /**
         * 设置用户昵称
         *
         * @param userSession
         */
        void showNickName(OpenAccountSession userSession);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 点击修改昵称
         *
         * @param context
         * @param name
         */
        void changeName(Context context, String name);
    }
}

/*
 * Declares the view/presenter pair for version checks: checkVersion takes a Context, and the view
 * has two outcomes, showVersion with an int version, a version name, a package URL and content
 * text, or showNoVersion.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface MessageContract {
    interface MessageView extends BaseContract.BaseView{
        /**
         * 查询成功才有版本
         * @param appVersion
         * @param mVersionNAME
         * @param packageURL
         * @param versionContent
         */
        void showVersion(int appVersion, String mVersionNAME, String packageURL, String versionContent);

        /**
         * 查询为最新版本
         */
        void showNoVersion();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * 检查版本
         * @param appContext
         */
        void checkVersion(Context appContext);
    }
}

/*
 * A startup contract: the presenter checks the version with a Context, and the view gets either
 * code, version, url and description or a no-version callback.
 */
package com.pelraren.aliyun.mvp.contract;

import android.content.Context;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

public interface SplashContract {
    interface SplashViewv extends BaseContract.BaseView {

        void showVersion(int code,String version,String url,String description);

        void showNoVersion();



    }



    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void checkVersion(Context context);

    }
}

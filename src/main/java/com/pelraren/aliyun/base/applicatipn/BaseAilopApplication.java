/*
 * Sets up process-wide helpers when the application is created. It calls the superclass setup
 * first, keeps the instance in a static field, then initializes logging, the shared-preferences
 * store and toast helpers, in that order.
 */
package com.pelraren.aliyun.base.applicatipn;

import android.content.Context;

import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.storge.SPUtils;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.pelraren.aliyun.util.toast.ToastUtils;

public class BaseAilopApplication extends AApplication {

    private static BaseAilopApplication mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initLog();
        initPrefs();
        initToast();
    }

    private void initToast() {
        ToastUtils.init(this);
    }

    private void initLog() {
        LogUtils.init(this);
    }

    private void initPrefs() {
        // The preferences file is named after the package plus "_preference", for example
        // "com.pelraren.aliyun_preference", and is opened with MODE_MULTI_PROCESS.
        SPUtils.init(this, getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }
}

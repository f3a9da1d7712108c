/*
 * Application subclass that, on process start, stores itself in a static field, builds the
 * dependency-injection component and initializes the LitePal database. Third-party SDK setup is
 * not part of onCreate; it runs only when a caller invokes startSDKInitHelper.
 */
package com.pelraren.aliyun.mvp.application;

import com.pelraren.aliyun.base.applicatipn.BaseAilopApplication;
import com.pelraren.aliyun.base.sdk.BaseSDKInitHelper;
import com.pelraren.aliyun.di.component.AppComponent;
import com.pelraren.aliyun.util.injectutil.ComponentUtil;

import org.litepal.LitePal;

public class SDKInitAilopApplication extends BaseAilopApplication {

    /**
     * Assigned only in onCreate, so getInstance returns null if called before the application has
     * been created.
     */
    private static SDKInitAilopApplication mContext;

    //dagger2 component
    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initComponent();
        initLitePal();
    }

    /*获取AppComponent的方法*/
    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    public static SDKInitAilopApplication getInstance() {
        return mContext;
    }

    private void initComponent() {
        mAppComponent = ComponentUtil.getAppComponent(this);
    }

    private void initLitePal() {
        LitePal.initialize(this);
    }

    /**
     * 第三方库初始化
     */
    public void startSDKInitHelper() {
        BaseSDKInitHelper.init(this);
    }
}

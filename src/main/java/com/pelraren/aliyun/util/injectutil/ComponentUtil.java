/*
 * Builds the Dagger components used for injection: one application-wide component from the app and
 * API modules, plus per-activity and per-fragment components that depend on it. The activity and
 * fragment builders fetch the app component from the application singleton, so that component must
 * already exist before either is built. Each call builds a new component; nothing is cached here.
 */
package com.pelraren.aliyun.util.injectutil;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.pelraren.aliyun.di.component.ActivityComponent;
import com.pelraren.aliyun.di.component.AppComponent;
import com.pelraren.aliyun.di.component.DaggerActivityComponent;
import com.pelraren.aliyun.di.component.DaggerAppComponent;
import com.pelraren.aliyun.di.component.DaggerFragmentComponent;
import com.pelraren.aliyun.di.component.FragmentComponent;
import com.pelraren.aliyun.di.module.ActivityModule;
import com.pelraren.aliyun.di.module.ApiModule;
import com.pelraren.aliyun.di.module.AppModule;
import com.pelraren.aliyun.di.module.FragmentModule;
import com.pelraren.aliyun.mvp.application.SDKInitAilopApplication;

public class ComponentUtil {

    /**
     * ApiModule takes no arguments; only AppModule receives the application.
     */
    public static AppComponent getAppComponent(SDKInitAilopApplication application) {
        return DaggerAppComponent.builder()
                .appModule(new AppModule(application))
                .apiModule(new ApiModule())
                .build();
    }

    public static ActivityComponent getActivityComponent(Activity activity) {
        return DaggerActivityComponent.builder()
                .appComponent(SDKInitAilopApplication.getInstance().getAppComponent())
                .activityModule(new ActivityModule(activity))
                .build();
    }

    public static FragmentComponent getFragmentComponent(Fragment fragment) {
        return DaggerFragmentComponent.builder()
                .appComponent(SDKInitAilopApplication.getInstance().getAppComponent())
                .fragmentModule(new FragmentModule(fragment))
                .build();
    }
}

/*
 * Dagger module that hands out the Activity given to its constructor, as one instance per activity
 * scope.
 */
package com.pelraren.aliyun.di.module;

import android.app.Activity;

import com.pelraren.aliyun.di.scope.ActivityScope;

import dagger.Provides;

@dagger.Module
public class ActivityModule {
    private Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @ActivityScope
    @Provides
    public Activity provideActivity() {
        return mActivity;
    }
}

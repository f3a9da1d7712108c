/*
 * Dagger module that provides, as a singleton, the application context of the context it was built
 * with, rather than that context itself.
 */
package com.pelraren.aliyun.di.module;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private Context mContext;

    public AppModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return mContext.getApplicationContext();
    }
}

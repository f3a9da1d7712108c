/*
 * Singleton-scoped Dagger component that combines AppModule and ApiModule and exposes a Context
 * and a RetrofitHelper to code outside the graph.
 */
package com.pelraren.aliyun.di.component;

import android.content.Context;

import com.pelraren.aliyun.di.module.ApiModule;
import com.pelraren.aliyun.di.module.AppModule;
import com.pelraren.aliyun.network.helper.RetrofitHelper;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {
    Context getContext();

    RetrofitHelper getRetrofitHelper();
}

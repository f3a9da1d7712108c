/*
 * Dagger factory for SplashPresenter that holds a Provider of RetrofitHelper. Each get asks the
 * provider for a helper and builds a new presenter with it. Unlike the no-argument factories,
 * create returns a new factory on every call rather than a shared one.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SplashPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SplashPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SplashPresenter_Factory(retrofitHelperProvider);
  }

  public static SplashPresenter newInstance(RetrofitHelper mRetrofitHelper) {
    return new SplashPresenter(mRetrofitHelper);
  }
}

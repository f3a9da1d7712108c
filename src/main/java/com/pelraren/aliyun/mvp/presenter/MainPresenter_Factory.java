/*
 * Builds MainPresenter objects for Dagger: get takes a RetrofitHelper from the provider on each
 * call and passes it to newInstance, so each call yields a new presenter. create and newInstance
 * are the static entry points for building the factory and the presenter directly.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MainPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MainPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static MainPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MainPresenter_Factory(retrofitHelperProvider);
  }

  public static MainPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new MainPresenter(retrofitHelper);
  }
}

/*
 * Dagger factory for BindPayPresenter: get pulls a RetrofitHelper from the provider on each call,
 * while newInstance lets callers supply the helper directly.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindPayPresenter_Factory implements Factory<BindPayPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public BindPayPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public BindPayPresenter get() {
    // Builds a fresh presenter on every call; no instance is cached.
    return newInstance(retrofitHelperProvider.get());
  }

  public static BindPayPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new BindPayPresenter_Factory(retrofitHelperProvider);
  }

  public static BindPayPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new BindPayPresenter(retrofitHelper);
  }
}

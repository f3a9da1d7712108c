/*
 * Dagger factory for SetPayLogPresenter. get() pulls a RetrofitHelper from the provider and builds
 * a new presenter on every call. create wraps a provider, and newInstance calls the constructor
 * directly.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPayLogPresenter_Factory implements Factory<SetPayLogPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetPayLogPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetPayLogPresenter get() {
    // No caching happens here, so each get() yields a distinct presenter, which keeps its own
    // subscriptions.
    return newInstance(retrofitHelperProvider.get());
  }

  public static SetPayLogPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetPayLogPresenter_Factory(retrofitHelperProvider);
  }

  public static SetPayLogPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetPayLogPresenter(retrofitHelper);
  }
}

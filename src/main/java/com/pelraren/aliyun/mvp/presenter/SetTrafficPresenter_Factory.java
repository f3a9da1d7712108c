/*
 * Builds SetTrafficPresenter for dependency injection. get() pulls a RetrofitHelper from the held
 * Provider on every call and builds a new presenter from it. create wraps a provider, and
 * newInstance builds a presenter directly from a given helper.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetTrafficPresenter_Factory implements Factory<SetTrafficPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetTrafficPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetTrafficPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static SetTrafficPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetTrafficPresenter_Factory(retrofitHelperProvider);
  }

  public static SetTrafficPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetTrafficPresenter(retrofitHelper);
  }
}

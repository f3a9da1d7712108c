/*
 * Dagger factory that builds SetRtPresenter from a RetrofitHelper provider. get asks the provider
 * for a helper and makes a new presenter on every call, while create and newInstance are the
 * static entry points.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetRtPresenter_Factory implements Factory<SetRtPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetRtPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetRtPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static SetRtPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetRtPresenter_Factory(retrofitHelperProvider);
  }

  public static SetRtPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetRtPresenter(retrofitHelper);
  }
}

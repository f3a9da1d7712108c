/*
 * Dagger factory for SetPayPresenter. get() fetches a RetrofitHelper from its provider and returns
 * a new presenter each time, while newInstance builds one from a helper supplied directly.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPayPresenter_Factory implements Factory<SetPayPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetPayPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetPayPresenter get() {
    // A new presenter per call, each with its own Handler and its amount field at 0.
    return newInstance(retrofitHelperProvider.get());
  }

  public static SetPayPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetPayPresenter_Factory(retrofitHelperProvider);
  }

  public static SetPayPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetPayPresenter(retrofitHelper);
  }
}

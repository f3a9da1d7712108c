/*
 * Dagger Factory that builds SetPricePresenter. get takes a RetrofitHelper from the provider on
 * each call and hands it to newInstance, so each get returns a new presenter. create wraps a
 * provider for Dagger to use.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPricePresenter_Factory implements Factory<SetPricePresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetPricePresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetPricePresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static SetPricePresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetPricePresenter_Factory(retrofitHelperProvider);
  }

  public static SetPricePresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetPricePresenter(retrofitHelper);
  }
}

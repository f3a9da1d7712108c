/*
 * Dagger Factory that builds SetPriceDataPresenter. get takes a RetrofitHelper from the provider
 * on each call and passes it to newInstance, so each get returns a new presenter. create wraps a
 * provider so Dagger can reuse this factory.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPriceDataPresenter_Factory implements Factory<SetPriceDataPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetPriceDataPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetPriceDataPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static SetPriceDataPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetPriceDataPresenter_Factory(retrofitHelperProvider);
  }

  public static SetPriceDataPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetPriceDataPresenter(retrofitHelper);
  }
}

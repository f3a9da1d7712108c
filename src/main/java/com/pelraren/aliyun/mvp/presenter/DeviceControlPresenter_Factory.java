/*
 * Dagger factory for DeviceControlPresenter. Unlike the argument-free presenter factories, create
 * builds a new factory on each call. Every get pulls a RetrofitHelper from the provider at that
 * moment and passes it to a new presenter, so the provider decides whether helpers are shared.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceControlPresenter_Factory implements Factory<DeviceControlPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public DeviceControlPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public DeviceControlPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static DeviceControlPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new DeviceControlPresenter_Factory(retrofitHelperProvider);
  }

  public static DeviceControlPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new DeviceControlPresenter(retrofitHelper);
  }
}

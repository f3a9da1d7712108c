/*
 * Dagger Factory that builds SetPublicPresenter. get takes a RetrofitHelper from the provider on
 * each call and passes it to newInstance, so each get returns a new presenter. create wraps a
 * provider for Dagger to use.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPublicPresenter_Factory implements Factory<SetPublicPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetPublicPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetPublicPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static SetPublicPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetPublicPresenter_Factory(retrofitHelperProvider);
  }

  public static SetPublicPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetPublicPresenter(retrofitHelper);
  }
}

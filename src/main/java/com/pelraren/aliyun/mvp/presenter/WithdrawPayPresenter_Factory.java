/*
 * Dagger factory for WithdrawPayPresenter that takes its RetrofitHelper from an injected Provider:
 * each get() asks the provider for a helper and builds a new presenter with it, and create()
 * returns a new factory on every call rather than a shared one.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawPayPresenter_Factory implements Factory<WithdrawPayPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public WithdrawPayPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public WithdrawPayPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static WithdrawPayPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new WithdrawPayPresenter_Factory(retrofitHelperProvider);
  }

  public static WithdrawPayPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new WithdrawPayPresenter(retrofitHelper);
  }
}

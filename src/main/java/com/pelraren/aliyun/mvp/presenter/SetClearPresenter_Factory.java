/*
 * Dagger Factory for SetClearPresenter. Each get() asks the RetrofitHelper provider for an
 * instance and builds a new presenter with it.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetClearPresenter_Factory implements Factory<SetClearPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetClearPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetClearPresenter get() {
    // A new presenter is returned on every call. Whether the helper is shared depends on the
    // provider.
    return newInstance(retrofitHelperProvider.get());
  }

  /**
   * Each create() call returns a new factory that holds the given provider.
   */
  public static SetClearPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetClearPresenter_Factory(retrofitHelperProvider);
  }

  /**
   * Builds the presenter directly without a provider.
   */
  public static SetClearPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetClearPresenter(retrofitHelper);
  }
}

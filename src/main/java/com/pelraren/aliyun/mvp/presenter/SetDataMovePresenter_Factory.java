/*
 * Dagger Factory for SetDataMovePresenter. get() pulls a RetrofitHelper from the stored provider
 * and builds a new presenter on every call.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetDataMovePresenter_Factory implements Factory<SetDataMovePresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetDataMovePresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetDataMovePresenter get() {
    // Each call gets a new helper from the provider and builds a new presenter.
    return newInstance(retrofitHelperProvider.get());
  }

  /**
   * Each create() call returns a new factory instance that wraps the provider.
   */
  public static SetDataMovePresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetDataMovePresenter_Factory(retrofitHelperProvider);
  }

  /**
   * Builds the presenter directly from a given helper.
   */
  public static SetDataMovePresenter newInstance(RetrofitHelper retrofitHelper) {
    return new SetDataMovePresenter(retrofitHelper);
  }
}

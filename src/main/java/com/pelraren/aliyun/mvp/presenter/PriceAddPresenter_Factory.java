/*
 * Dagger factory for PriceAddPresenter. Each get draws a RetrofitHelper from the stored provider
 * and builds a fresh presenter, create wraps a provider in a new factory, and newInstance builds
 * the presenter directly from a helper.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PriceAddPresenter_Factory implements Factory<PriceAddPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PriceAddPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PriceAddPresenter get() {
    // Whether the helper is shared between presenters depends on how the provider is bound.
    return newInstance(retrofitHelperProvider.get());
  }

  public static PriceAddPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PriceAddPresenter_Factory(retrofitHelperProvider);
  }

  public static PriceAddPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new PriceAddPresenter(retrofitHelper);
  }
}

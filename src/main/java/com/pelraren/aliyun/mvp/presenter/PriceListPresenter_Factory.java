/*
 * Dagger factory for PriceListPresenter. Each get draws a RetrofitHelper from the stored provider
 * and builds a fresh presenter, create wraps a provider in a new factory, and newInstance builds
 * the presenter directly from a given helper.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PriceListPresenter_Factory implements Factory<PriceListPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PriceListPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PriceListPresenter get() {
    // Whether the helper is shared between presenters depends on how the provider is bound.
    return newInstance(retrofitHelperProvider.get());
  }

  public static PriceListPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PriceListPresenter_Factory(retrofitHelperProvider);
  }

  public static PriceListPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new PriceListPresenter(retrofitHelper);
  }
}

/*
 * Dagger factory for PublicLogPresenter. Each get draws a RetrofitHelper from the stored provider
 * and builds a fresh presenter, create wraps a provider in a new factory, and newInstance builds
 * the presenter directly from a given helper.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicLogPresenter_Factory implements Factory<PublicLogPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PublicLogPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PublicLogPresenter get() {
    // Whether the helper is shared between presenters depends on how the provider is bound.
    return newInstance(retrofitHelperProvider.get());
  }

  public static PublicLogPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PublicLogPresenter_Factory(retrofitHelperProvider);
  }

  public static PublicLogPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new PublicLogPresenter(retrofitHelper);
  }
}

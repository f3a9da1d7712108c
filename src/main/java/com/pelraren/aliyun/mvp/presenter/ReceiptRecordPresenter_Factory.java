/*
 * Dagger Factory that builds ReceiptRecordPresenter from a RetrofitHelper provider. get asks the
 * provider for a helper on every call and returns a new presenter; create only wraps the provider,
 * and newInstance bypasses it.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptRecordPresenter_Factory implements Factory<ReceiptRecordPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ReceiptRecordPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ReceiptRecordPresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static ReceiptRecordPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ReceiptRecordPresenter_Factory(retrofitHelperProvider);
  }

  public static ReceiptRecordPresenter newInstance(RetrofitHelper retrofitHelper) {
    return new ReceiptRecordPresenter(retrofitHelper);
  }
}

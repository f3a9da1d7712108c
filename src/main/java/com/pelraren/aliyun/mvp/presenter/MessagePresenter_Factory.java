/*
 * Dagger factory for MessagePresenter. get pulls a RetrofitHelper from the provider and builds a
 * new presenter on every call, create wraps a provider in a new factory, and newInstance builds a
 * presenter from a helper already at hand.
 */
package com.pelraren.aliyun.mvp.presenter;

import com.pelraren.aliyun.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagePresenter_Factory implements Factory<MessagePresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MessagePresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MessagePresenter get() {
    return newInstance(retrofitHelperProvider.get());
  }

  public static MessagePresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MessagePresenter_Factory(retrofitHelperProvider);
  }

  public static MessagePresenter newInstance(RetrofitHelper retrofitHelper) {
    return new MessagePresenter(retrofitHelper);
  }
}

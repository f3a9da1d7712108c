/*
 * Dagger factory for SoftapCountDownPresenter: create returns one factory held lazily by
 * InstanceHolder, and get or newInstance each construct a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SoftapCountDownPresenter_Factory implements Factory<SoftapCountDownPresenter> {
  @Override
  public SoftapCountDownPresenter get() {
    return newInstance();
  }

  public static SoftapCountDownPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SoftapCountDownPresenter newInstance() {
    return new SoftapCountDownPresenter();
  }

  private static final class InstanceHolder {
    private static final SoftapCountDownPresenter_Factory INSTANCE = new SoftapCountDownPresenter_Factory();
  }
}

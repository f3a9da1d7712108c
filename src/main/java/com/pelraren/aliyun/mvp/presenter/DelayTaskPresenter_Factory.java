/*
 * Dagger factory for DelayTaskPresenter: create always returns the one factory held lazily in
 * InstanceHolder, and every get or newInstance call builds a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class DelayTaskPresenter_Factory implements Factory<DelayTaskPresenter> {
  @Override
  public DelayTaskPresenter get() {
    return newInstance();
  }

  public static DelayTaskPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DelayTaskPresenter newInstance() {
    return new DelayTaskPresenter();
  }

  private static final class InstanceHolder {
    private static final DelayTaskPresenter_Factory INSTANCE = new DelayTaskPresenter_Factory();
  }
}

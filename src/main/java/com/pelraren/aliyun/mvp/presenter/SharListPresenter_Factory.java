/*
 * Supplies SharListPresenter for injection through one lazily created shared factory in
 * InstanceHolder. get() and newInstance() always build a fresh presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SharListPresenter_Factory implements Factory<SharListPresenter> {
  @Override
  public SharListPresenter get() {
    return newInstance();
  }

  public static SharListPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SharListPresenter newInstance() {
    return new SharListPresenter();
  }

  private static final class InstanceHolder {
    private static final SharListPresenter_Factory INSTANCE = new SharListPresenter_Factory();
  }
}

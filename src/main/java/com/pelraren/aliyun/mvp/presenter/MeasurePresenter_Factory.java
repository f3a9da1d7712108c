/*
 * Dagger factory for MeasurePresenter: a single factory instance, created on first use through
 * InstanceHolder, returns a new presenter on each get.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class MeasurePresenter_Factory implements Factory<MeasurePresenter> {

  @Override
  public MeasurePresenter get() {
    return newInstance();
  }

  public static MeasurePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MeasurePresenter newInstance() {
    return new MeasurePresenter();
  }

  private static final class InstanceHolder {
    private static final MeasurePresenter_Factory INSTANCE = new MeasurePresenter_Factory();
  }
}

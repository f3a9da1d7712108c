/*
 * Factory that returns a new ElectricityPresenter on every get, while create always hands back the
 * one shared factory instance held in a lazily loaded nested holder class.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class ElectricityPresenter_Factory implements Factory<ElectricityPresenter> {
  @Override
  public ElectricityPresenter get() {
    return newInstance();
  }

  public static ElectricityPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ElectricityPresenter newInstance() {
    return new ElectricityPresenter();
  }

  private static final class InstanceHolder {
    private static final ElectricityPresenter_Factory INSTANCE = new ElectricityPresenter_Factory();
  }
}

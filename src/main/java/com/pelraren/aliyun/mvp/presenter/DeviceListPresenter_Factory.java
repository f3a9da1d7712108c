/*
 * Factory that returns a new DeviceListPresenter on every get, while create always hands back the
 * one shared factory instance held in a lazily loaded nested holder class.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class DeviceListPresenter_Factory implements Factory<DeviceListPresenter> {
  @Override
  public DeviceListPresenter get() {
    return newInstance();
  }

  public static DeviceListPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceListPresenter newInstance() {
    return new DeviceListPresenter();
  }

  private static final class InstanceHolder {
    private static final DeviceListPresenter_Factory INSTANCE = new DeviceListPresenter_Factory();
  }
}

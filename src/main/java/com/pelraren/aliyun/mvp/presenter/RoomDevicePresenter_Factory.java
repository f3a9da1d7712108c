/*
 * Dagger Factory for RoomDevicePresenter, which has no dependencies. create hands out one shared
 * factory held lazily in InstanceHolder, while get and newInstance build a new presenter on every
 * call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class RoomDevicePresenter_Factory implements Factory<RoomDevicePresenter> {
  @Override
  public RoomDevicePresenter get() {
    return newInstance();
  }

  public static RoomDevicePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RoomDevicePresenter newInstance() {
    return new RoomDevicePresenter();
  }

  private static final class InstanceHolder {
    private static final RoomDevicePresenter_Factory INSTANCE = new RoomDevicePresenter_Factory();
  }
}

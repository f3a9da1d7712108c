/*
 * Dagger factory for RoomNamePresenter: create() returns a single shared factory from a lazily
 * loaded holder class, and get() or newInstance() builds a new presenter on each call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class RoomNamePresenter_Factory implements Factory<RoomNamePresenter> {
  @Override
  public RoomNamePresenter get() {
    return newInstance();
  }

  public static RoomNamePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RoomNamePresenter newInstance() {
    return new RoomNamePresenter();
  }

  private static final class InstanceHolder {
    private static final RoomNamePresenter_Factory INSTANCE = new RoomNamePresenter_Factory();
  }
}

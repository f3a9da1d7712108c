/*
 * Dagger factory for RoomManagePresenter: create() returns one shared factory held in a lazily
 * loaded holder class, while get() and newInstance() build a new presenter on every call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class RoomManagePresenter_Factory implements Factory<RoomManagePresenter> {
  @Override
  public RoomManagePresenter get() {
    return newInstance();
  }

  /**
   * The holder class is loaded on first access, so the shared factory is created only once,
   * without explicit locking.
   */
  public static RoomManagePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RoomManagePresenter newInstance() {
    return new RoomManagePresenter();
  }

  private static final class InstanceHolder {
    private static final RoomManagePresenter_Factory INSTANCE = new RoomManagePresenter_Factory();
  }
}

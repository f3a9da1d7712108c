/*
 * Supplies RoomSetPresenter instances. create() returns one shared factory, held in a lazily
 * loaded holder class, and every get() or newInstance() call builds a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class RoomSetPresenter_Factory implements Factory<RoomSetPresenter> {
  @Override
  public RoomSetPresenter get() {
    return newInstance();
  }

  public static RoomSetPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RoomSetPresenter newInstance() {
    return new RoomSetPresenter();
  }

  private static final class InstanceHolder {
    private static final RoomSetPresenter_Factory INSTANCE = new RoomSetPresenter_Factory();
  }
}

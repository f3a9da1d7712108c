/*
 * Supplies SetButtonPresenter instances. create() returns the single factory kept in the holder
 * class, and every get() or newInstance() call constructs a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetButtonPresenter_Factory implements Factory<SetButtonPresenter> {
  @Override
  public SetButtonPresenter get() {
    return newInstance();
  }

  public static SetButtonPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetButtonPresenter newInstance() {
    return new SetButtonPresenter();
  }

  private static final class InstanceHolder {
    private static final SetButtonPresenter_Factory INSTANCE = new SetButtonPresenter_Factory();
  }
}

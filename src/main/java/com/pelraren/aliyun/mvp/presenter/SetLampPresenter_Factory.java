/*
 * create() returns one shared factory held in a lazily loaded holder class, while get() returns a
 * new SetLampPresenter each time.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetLampPresenter_Factory implements Factory<SetLampPresenter> {
  @Override
  public SetLampPresenter get() {
    return newInstance();
  }

  public static SetLampPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetLampPresenter newInstance() {
    return new SetLampPresenter();
  }

  private static final class InstanceHolder {
    private static final SetLampPresenter_Factory INSTANCE = new SetLampPresenter_Factory();
  }
}

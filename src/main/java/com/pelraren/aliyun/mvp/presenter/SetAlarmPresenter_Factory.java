/*
 * Supplies SetAlarmPresenter instances. create() returns one shared factory built once inside the
 * holder class, and each get() or newInstance() makes a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetAlarmPresenter_Factory implements Factory<SetAlarmPresenter> {
  @Override
  public SetAlarmPresenter get() {
    return newInstance();
  }

  public static SetAlarmPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetAlarmPresenter newInstance() {
    return new SetAlarmPresenter();
  }

  private static final class InstanceHolder {
    private static final SetAlarmPresenter_Factory INSTANCE = new SetAlarmPresenter_Factory();
  }
}

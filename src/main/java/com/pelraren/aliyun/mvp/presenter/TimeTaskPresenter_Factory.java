/*
 * Dagger factory for TimeTaskPresenter: create() returns one shared factory held in a lazily
 * loaded nested class, and each get() builds a new presenter with the no-argument constructor.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class TimeTaskPresenter_Factory implements Factory<TimeTaskPresenter> {
  @Override
  public TimeTaskPresenter get() {
    return newInstance();
  }

  public static TimeTaskPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeTaskPresenter newInstance() {
    return new TimeTaskPresenter();
  }

  private static final class InstanceHolder {
    private static final TimeTaskPresenter_Factory INSTANCE = new TimeTaskPresenter_Factory();
  }
}

/*
 * Dagger factory for TimeEditPresenter: create() returns one shared factory held in a lazily
 * loaded nested class, and each get() builds a new presenter with the no-argument constructor.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class TimeEditPresenter_Factory implements Factory<TimeEditPresenter> {
  @Override
  public TimeEditPresenter get() {
    return newInstance();
  }

  public static TimeEditPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeEditPresenter newInstance() {
    return new TimeEditPresenter();
  }

  private static final class InstanceHolder {
    private static final TimeEditPresenter_Factory INSTANCE = new TimeEditPresenter_Factory();
  }
}

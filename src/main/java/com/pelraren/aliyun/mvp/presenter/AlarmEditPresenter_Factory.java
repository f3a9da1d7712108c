/*
 * Dagger factory for AlarmEditPresenter. create() returns a single shared factory from a nested
 * holder class, and get() builds a new presenter on every call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class AlarmEditPresenter_Factory implements Factory<AlarmEditPresenter> {
  @Override
  public AlarmEditPresenter get() {
    return newInstance();
  }

  public static AlarmEditPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlarmEditPresenter newInstance() {
    return new AlarmEditPresenter();
  }

  private static final class InstanceHolder {
    private static final AlarmEditPresenter_Factory INSTANCE = new AlarmEditPresenter_Factory();
  }
}

/*
 * Dagger factory for SetPrepayPresenter. create hands out one shared factory instance from a
 * holder class, and each get or newInstance call makes a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetPrepayPresenter_Factory implements Factory<SetPrepayPresenter> {
  @Override
  public SetPrepayPresenter get() {
    return newInstance();
  }

  public static SetPrepayPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetPrepayPresenter newInstance() {
    return new SetPrepayPresenter();
  }

  private static final class InstanceHolder {
    private static final SetPrepayPresenter_Factory INSTANCE = new SetPrepayPresenter_Factory();
  }
}

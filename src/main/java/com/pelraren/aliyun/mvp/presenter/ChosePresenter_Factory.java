/*
 * Dagger factory for ChosePresenter: create always returns one shared factory, built lazily
 * through InstanceHolder, while get and newInstance make a new presenter on every call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class ChosePresenter_Factory implements Factory<ChosePresenter> {
  @Override
  public ChosePresenter get() {
    return newInstance();
  }

  public static ChosePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChosePresenter newInstance() {
    return new ChosePresenter();
  }

  private static final class InstanceHolder {
    private static final ChosePresenter_Factory INSTANCE = new ChosePresenter_Factory();
  }
}

/*
 * Dagger factory for the no-argument SetPresenter. create returns a single factory from a holder
 * class, and get builds a new presenter on each call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetPresenter_Factory implements Factory<SetPresenter> {
  @Override
  public SetPresenter get() {
    return newInstance();
  }

  public static SetPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetPresenter newInstance() {
    return new SetPresenter();
  }

  private static final class InstanceHolder {
    private static final SetPresenter_Factory INSTANCE = new SetPresenter_Factory();
  }
}

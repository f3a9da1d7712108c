/*
 * Dagger factory for SetTotalEPresenter. create returns a single factory from a lazily initialized
 * holder class, and each get builds a fresh presenter with no arguments.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetTotalEPresenter_Factory implements Factory<SetTotalEPresenter> {
  @Override
  public SetTotalEPresenter get() {
    return newInstance();
  }

  public static SetTotalEPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetTotalEPresenter newInstance() {
    return new SetTotalEPresenter();
  }

  private static final class InstanceHolder {
    private static final SetTotalEPresenter_Factory INSTANCE = new SetTotalEPresenter_Factory();
  }
}

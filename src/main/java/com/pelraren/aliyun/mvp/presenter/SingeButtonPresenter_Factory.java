/*
 * Dagger factory for SingeButtonPresenter: create returns one shared factory held lazily in
 * InstanceHolder, and each get or newInstance call builds a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SingeButtonPresenter_Factory implements Factory<SingeButtonPresenter> {
  @Override
  public SingeButtonPresenter get() {
    return newInstance();
  }

  public static SingeButtonPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SingeButtonPresenter newInstance() {
    return new SingeButtonPresenter();
  }

  private static final class InstanceHolder {
    private static final SingeButtonPresenter_Factory INSTANCE = new SingeButtonPresenter_Factory();
  }
}

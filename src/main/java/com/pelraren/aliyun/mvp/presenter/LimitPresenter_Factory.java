/*
 * Supplies LimitPresenter instances to Dagger: get and newInstance each build a new presenter,
 * while create returns one shared factory.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class LimitPresenter_Factory implements Factory<LimitPresenter> {
  @Override
  public LimitPresenter get() {
    return newInstance();
  }

  public static LimitPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LimitPresenter newInstance() {
    return new LimitPresenter();
  }

  private static final class InstanceHolder {
    private static final LimitPresenter_Factory INSTANCE = new LimitPresenter_Factory();
  }
}

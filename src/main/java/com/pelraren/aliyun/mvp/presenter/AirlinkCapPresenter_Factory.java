/*
 * Dagger factory that builds AirlinkCapPresenter through its no-argument constructor. create()
 * returns one shared factory held by a nested holder class, while get() makes a new presenter each
 * call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class AirlinkCapPresenter_Factory implements Factory<AirlinkCapPresenter> {
  @Override
  public AirlinkCapPresenter get() {
    return newInstance();
  }

  public static AirlinkCapPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AirlinkCapPresenter newInstance() {
    return new AirlinkCapPresenter();
  }

  private static final class InstanceHolder {
    private static final AirlinkCapPresenter_Factory INSTANCE = new AirlinkCapPresenter_Factory();
  }
}

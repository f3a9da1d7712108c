/*
 * Dagger factory for AirlinkCountDownPresenter. create() returns one shared factory instance held
 * by a nested holder class, and get() builds a fresh presenter with the no-argument constructor
 * each time it is called.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class AirlinkCountDownPresenter_Factory implements Factory<AirlinkCountDownPresenter> {
  @Override
  public AirlinkCountDownPresenter get() {
    return newInstance();
  }

  public static AirlinkCountDownPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AirlinkCountDownPresenter newInstance() {
    return new AirlinkCountDownPresenter();
  }

  private static final class InstanceHolder {
    private static final AirlinkCountDownPresenter_Factory INSTANCE = new AirlinkCountDownPresenter_Factory();
  }
}

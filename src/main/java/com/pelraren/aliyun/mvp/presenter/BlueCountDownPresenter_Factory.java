/*
 * Dagger factory for BlueCountDownPresenter; it needs no dependencies, so create returns one
 * shared factory from InstanceHolder, while get builds a new presenter on each call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class BlueCountDownPresenter_Factory implements Factory<BlueCountDownPresenter> {
  @Override
  public BlueCountDownPresenter get() {
    return newInstance();
  }

  public static BlueCountDownPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BlueCountDownPresenter newInstance() {
    return new BlueCountDownPresenter();
  }

  private static final class InstanceHolder {
    private static final BlueCountDownPresenter_Factory INSTANCE =
        new BlueCountDownPresenter_Factory();
  }
}

/*
 * Dagger factory for SingePresenter: create returns a single lazily held factory, and get builds a
 * fresh presenter on each call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SingePresenter_Factory implements Factory<SingePresenter> {
  @Override
  public SingePresenter get() {
    return newInstance();
  }

  public static SingePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SingePresenter newInstance() {
    return new SingePresenter();
  }

  private static final class InstanceHolder {
    private static final SingePresenter_Factory INSTANCE = new SingePresenter_Factory();
  }
}

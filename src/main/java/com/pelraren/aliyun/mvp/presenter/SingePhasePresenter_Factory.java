/*
 * Dagger factory for SingePhasePresenter: create hands back one lazily built shared factory, while
 * get and newInstance each return a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SingePhasePresenter_Factory implements Factory<SingePhasePresenter> {
  @Override
  public SingePhasePresenter get() {
    return newInstance();
  }

  public static SingePhasePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SingePhasePresenter newInstance() {
    return new SingePhasePresenter();
  }

  private static final class InstanceHolder {
    private static final SingePhasePresenter_Factory INSTANCE = new SingePhasePresenter_Factory();
  }
}

/*
 * Dagger factory for CirculationPresenter: create always returns the one factory held lazily in
 * InstanceHolder, and every get or newInstance call builds a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class CirculationPresenter_Factory implements Factory<CirculationPresenter> {
  @Override
  public CirculationPresenter get() {
    return newInstance();
  }

  public static CirculationPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CirculationPresenter newInstance() {
    return new CirculationPresenter();
  }

  private static final class InstanceHolder {
    private static final CirculationPresenter_Factory INSTANCE = new CirculationPresenter_Factory();
  }
}

/*
 * Dagger factory for StartDiscoveryPresenter: create() returns one shared factory held in a lazily
 * loaded nested class, and each get() builds a new presenter through the no-argument constructor.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class StartDiscoveryPresenter_Factory implements Factory<StartDiscoveryPresenter> {
  @Override
  public StartDiscoveryPresenter get() {
    return newInstance();
  }

  public static StartDiscoveryPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StartDiscoveryPresenter newInstance() {
    return new StartDiscoveryPresenter();
  }

  private static final class InstanceHolder {
    private static final StartDiscoveryPresenter_Factory INSTANCE = new StartDiscoveryPresenter_Factory();
  }
}

/*
 * Supplies SetInformationPresenter instances for injection. create() returns one shared factory
 * held in a lazily initialized holder class, while get() and newInstance() build a new presenter
 * on every call, so no presenter is cached here.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetInformationPresenter_Factory implements Factory<SetInformationPresenter> {
  @Override
  public SetInformationPresenter get() {
    return newInstance();
  }

  public static SetInformationPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetInformationPresenter newInstance() {
    return new SetInformationPresenter();
  }

  private static final class InstanceHolder {
    private static final SetInformationPresenter_Factory INSTANCE =
        new SetInformationPresenter_Factory();
  }
}

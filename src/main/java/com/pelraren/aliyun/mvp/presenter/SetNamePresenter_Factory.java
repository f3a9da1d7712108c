/*
 * create() returns the one factory held by InstanceHolder, built when that class is first loaded;
 * get() delegates to newInstance(), which makes a new SetNamePresenter each time.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetNamePresenter_Factory implements Factory<SetNamePresenter> {
  @Override
  public SetNamePresenter get() {
    return newInstance();
  }

  public static SetNamePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetNamePresenter newInstance() {
    return new SetNamePresenter();
  }

  private static final class InstanceHolder {
    private static final SetNamePresenter_Factory INSTANCE = new SetNamePresenter_Factory();
  }
}

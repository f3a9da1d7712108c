/*
 * Holds one shared factory in a lazily initialized holder class, yet each get() call still builds
 * a separate SetMemoryPresenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetMemoryPresenter_Factory implements Factory<SetMemoryPresenter> {
  @Override
  public SetMemoryPresenter get() {
    return newInstance();
  }

  public static SetMemoryPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetMemoryPresenter newInstance() {
    return new SetMemoryPresenter();
  }

  private static final class InstanceHolder {
    private static final SetMemoryPresenter_Factory INSTANCE = new SetMemoryPresenter_Factory();
  }
}

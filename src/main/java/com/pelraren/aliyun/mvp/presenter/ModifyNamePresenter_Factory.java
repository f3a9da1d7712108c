/*
 * Dagger factory for ModifyNamePresenter, which needs no dependencies. Each get builds a new
 * presenter, while create hands back one shared factory.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class ModifyNamePresenter_Factory implements Factory<ModifyNamePresenter> {
  @Override
  public ModifyNamePresenter get() {
    return newInstance();
  }

  public static ModifyNamePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ModifyNamePresenter newInstance() {
    return new ModifyNamePresenter();
  }

  /**
   * The holder class defers building the shared factory until create first touches INSTANCE, and
   * class initialization makes that happen once.
   */
  private static final class InstanceHolder {
    private static final ModifyNamePresenter_Factory INSTANCE = new ModifyNamePresenter_Factory();
  }
}

/*
 * Dagger Factory for SetExportChosePresenter. One shared factory instance builds a new presenter,
 * with its own export state, on each get().
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetExportChosePresenter_Factory implements Factory<SetExportChosePresenter> {
  @Override
  public SetExportChosePresenter get() {
    return newInstance();
  }

  public static SetExportChosePresenter_Factory create() {
    // Every create() call returns the same factory instance.
    return InstanceHolder.INSTANCE;
  }

  public static SetExportChosePresenter newInstance() {
    return new SetExportChosePresenter();
  }

  /**
   * The holder class builds the singleton the first time create() touches it.
   */
  private static final class InstanceHolder {
    private static final SetExportChosePresenter_Factory INSTANCE = new SetExportChosePresenter_Factory();
  }
}

/*
 * Dagger Factory for SetExportPresenter. One shared factory instance creates a new presenter on
 * every get().
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetExportPresenter_Factory implements Factory<SetExportPresenter> {
  @Override
  public SetExportPresenter get() {
    return newInstance();
  }

  public static SetExportPresenter_Factory create() {
    // Every create() call returns the same factory instance.
    return InstanceHolder.INSTANCE;
  }

  public static SetExportPresenter newInstance() {
    return new SetExportPresenter();
  }

  /**
   * The holder class delays building the factory until create() first needs it.
   */
  private static final class InstanceHolder {
    private static final SetExportPresenter_Factory INSTANCE = new SetExportPresenter_Factory();
  }
}

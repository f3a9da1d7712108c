/*
 * Dagger Factory for SetDisplayPresenter. The presenter needs no arguments, so one shared factory
 * returns a new presenter from each get().
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetDisplayPresenter_Factory implements Factory<SetDisplayPresenter> {
  @Override
  public SetDisplayPresenter get() {
    return newInstance();
  }

  public static SetDisplayPresenter_Factory create() {
    // Every create() call returns the same factory object.
    return InstanceHolder.INSTANCE;
  }

  public static SetDisplayPresenter newInstance() {
    return new SetDisplayPresenter();
  }

  /**
   * The holder class delays building the singleton until create() first touches it. Class
   * initialization makes that build happen once.
   */
  private static final class InstanceHolder {
    private static final SetDisplayPresenter_Factory INSTANCE = new SetDisplayPresenter_Factory();
  }
}

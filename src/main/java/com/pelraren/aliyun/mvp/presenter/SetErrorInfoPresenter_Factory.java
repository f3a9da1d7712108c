/*
 * Dagger Factory for SetErrorInfoPresenter. One shared factory instance builds a new presenter
 * from each get().
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetErrorInfoPresenter_Factory implements Factory<SetErrorInfoPresenter> {
  @Override
  public SetErrorInfoPresenter get() {
    return newInstance();
  }

  public static SetErrorInfoPresenter_Factory create() {
    // Every create() call returns the same factory instance.
    return InstanceHolder.INSTANCE;
  }

  public static SetErrorInfoPresenter newInstance() {
    return new SetErrorInfoPresenter();
  }

  /**
   * The holder class builds the factory the first time create() reaches it.
   */
  private static final class InstanceHolder {
    private static final SetErrorInfoPresenter_Factory INSTANCE = new SetErrorInfoPresenter_Factory();
  }
}

/*
 * create() hands out a single factory, made the first time InstanceHolder is used, while get() and
 * newInstance() construct a new SetLookUpTablePresenter on each call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetLookUpTablePresenter_Factory implements Factory<SetLookUpTablePresenter> {
  @Override
  public SetLookUpTablePresenter get() {
    return newInstance();
  }

  public static SetLookUpTablePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetLookUpTablePresenter newInstance() {
    return new SetLookUpTablePresenter();
  }

  private static final class InstanceHolder {
    private static final SetLookUpTablePresenter_Factory INSTANCE =
        new SetLookUpTablePresenter_Factory();
  }
}

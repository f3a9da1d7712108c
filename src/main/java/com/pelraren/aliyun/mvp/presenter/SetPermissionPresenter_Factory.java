/*
 * Dagger factory for the no-argument SetPermissionPresenter. create returns one factory held in a
 * lazily initialised holder class, while get and newInstance build a new presenter on every call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetPermissionPresenter_Factory implements Factory<SetPermissionPresenter> {
  @Override
  public SetPermissionPresenter get() {
    return newInstance();
  }

  public static SetPermissionPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetPermissionPresenter newInstance() {
    return new SetPermissionPresenter();
  }

  private static final class InstanceHolder {
    private static final SetPermissionPresenter_Factory INSTANCE = new SetPermissionPresenter_Factory();
  }
}

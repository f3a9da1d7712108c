/*
 * Dagger factory for SetSharePresenter, which has no dependencies. create returns one factory kept
 * in a lazy holder class, and get makes a new presenter on each call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetSharePresenter_Factory implements Factory<SetSharePresenter> {
  @Override
  public SetSharePresenter get() {
    return newInstance();
  }

  public static SetSharePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetSharePresenter newInstance() {
    return new SetSharePresenter();
  }

  private static final class InstanceHolder {
    private static final SetSharePresenter_Factory INSTANCE = new SetSharePresenter_Factory();
  }
}

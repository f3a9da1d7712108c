/*
 * Supplies SetUIPPresenter for injection through one shared factory, created lazily in
 * InstanceHolder. get() and newInstance() each build a new presenter, which needs no dependencies.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetUIPPresenter_Factory implements Factory<SetUIPPresenter> {
  @Override
  public SetUIPPresenter get() {
    return newInstance();
  }

  public static SetUIPPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetUIPPresenter newInstance() {
    return new SetUIPPresenter();
  }

  private static final class InstanceHolder {
    private static final SetUIPPresenter_Factory INSTANCE = new SetUIPPresenter_Factory();
  }
}

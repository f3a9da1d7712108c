/*
 * Supplies SetVariablePresenter for injection through one lazily created shared factory in
 * InstanceHolder. Every get() or newInstance() call returns a new presenter.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetVariablePresenter_Factory implements Factory<SetVariablePresenter> {
  @Override
  public SetVariablePresenter get() {
    return newInstance();
  }

  public static SetVariablePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetVariablePresenter newInstance() {
    return new SetVariablePresenter();
  }

  private static final class InstanceHolder {
    private static final SetVariablePresenter_Factory INSTANCE = new SetVariablePresenter_Factory();
  }
}

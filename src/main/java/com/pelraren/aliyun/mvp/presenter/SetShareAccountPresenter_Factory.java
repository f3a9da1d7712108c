/*
 * Dagger factory for the no-argument SetShareAccountPresenter. create hands out one shared factory
 * held in a lazily loaded holder class, while get builds a new presenter each time.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetShareAccountPresenter_Factory
    implements Factory<SetShareAccountPresenter> {
  @Override
  public SetShareAccountPresenter get() {
    return newInstance();
  }

  public static SetShareAccountPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetShareAccountPresenter newInstance() {
    return new SetShareAccountPresenter();
  }

  private static final class InstanceHolder {
    private static final SetShareAccountPresenter_Factory INSTANCE = new SetShareAccountPresenter_Factory();
  }
}

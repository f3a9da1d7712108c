/*
 * Supplies InforListPresenter instances to Dagger: get and newInstance each build a new presenter,
 * while create returns one shared factory.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class InforListPresenter_Factory implements Factory<InforListPresenter> {
  @Override
  public InforListPresenter get() {
    return newInstance();
  }

  public static InforListPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InforListPresenter newInstance() {
    return new InforListPresenter();
  }

  /**
   * The holder class defers building the shared factory until INSTANCE is first read, and class
   * loading creates it exactly once.
   */
  private static final class InstanceHolder {
    private static final InforListPresenter_Factory INSTANCE = new InforListPresenter_Factory();
  }
}

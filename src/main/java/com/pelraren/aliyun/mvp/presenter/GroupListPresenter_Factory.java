/*
 * Supplies GroupListPresenter instances to Dagger: get and newInstance each build a new presenter,
 * while create returns one shared factory.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class GroupListPresenter_Factory implements Factory<GroupListPresenter> {
  @Override
  public GroupListPresenter get() {
    return newInstance();
  }

  public static GroupListPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupListPresenter newInstance() {
    return new GroupListPresenter();
  }

  /**
   * The holder class defers building the shared factory until INSTANCE is first read, and class
   * loading creates it exactly once.
   */
  private static final class InstanceHolder {
    private static final GroupListPresenter_Factory INSTANCE = new GroupListPresenter_Factory();
  }
}

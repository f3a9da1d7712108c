/*
 * Supplies HistoryDataPresenter instances for dependency injection; one factory is held lazily in
 * a nested holder, while get builds a new presenter every call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class HistoryDataPresenter_Factory implements Factory<HistoryDataPresenter> {
  @Override
  public HistoryDataPresenter get() {
    return newInstance();
  }

  public static HistoryDataPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HistoryDataPresenter newInstance() {
    return new HistoryDataPresenter();
  }

  private static final class InstanceHolder {
    private static final HistoryDataPresenter_Factory INSTANCE = new HistoryDataPresenter_Factory();
  }
}

/*
 * Supplies SetCalibrationTPresenter instances. create() hands out the single factory held in the
 * holder class, and every get() or newInstance() call creates a new presenter with the no-argument
 * constructor.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetCalibrationTPresenter_Factory implements Factory<SetCalibrationTPresenter> {
  @Override
  public SetCalibrationTPresenter get() {
    return newInstance();
  }

  public static SetCalibrationTPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetCalibrationTPresenter newInstance() {
    return new SetCalibrationTPresenter();
  }

  private static final class InstanceHolder {
    private static final SetCalibrationTPresenter_Factory INSTANCE = new SetCalibrationTPresenter_Factory();
  }
}

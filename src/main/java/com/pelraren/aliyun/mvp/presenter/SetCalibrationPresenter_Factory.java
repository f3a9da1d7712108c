/*
 * Supplies SetCalibrationPresenter instances. create() returns one shared factory from the lazily
 * loaded holder class, and each get() or newInstance() call builds a new presenter through the
 * no-argument constructor.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetCalibrationPresenter_Factory implements Factory<SetCalibrationPresenter> {
  @Override
  public SetCalibrationPresenter get() {
    return newInstance();
  }

  public static SetCalibrationPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetCalibrationPresenter newInstance() {
    return new SetCalibrationPresenter();
  }

  private static final class InstanceHolder {
    private static final SetCalibrationPresenter_Factory INSTANCE = new SetCalibrationPresenter_Factory();
  }
}

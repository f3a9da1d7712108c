/*
 * Dagger-style provider for SetFirmwareUpPresenter. create hands out one shared factory, while get
 * and newInstance build a new presenter on every call, since the presenter needs no dependencies.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetFirmwareUpPresenter_Factory implements Factory<SetFirmwareUpPresenter> {

    @Override
    public SetFirmwareUpPresenter get() {
        return newInstance();
    }

    public static SetFirmwareUpPresenter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SetFirmwareUpPresenter newInstance() {
        return new SetFirmwareUpPresenter();
    }

    private static final class InstanceHolder {
        private static final SetFirmwareUpPresenter_Factory INSTANCE = new SetFirmwareUpPresenter_Factory();
    }
}

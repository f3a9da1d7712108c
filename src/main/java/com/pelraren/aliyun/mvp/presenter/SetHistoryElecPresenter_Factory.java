/*
 * Dagger-style provider for SetHistoryElecPresenter. create returns one shared factory from
 * InstanceHolder, and get and newInstance build a fresh presenter each time, with no dependencies.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetHistoryElecPresenter_Factory implements Factory<SetHistoryElecPresenter> {

    @Override
    public SetHistoryElecPresenter get() {
        return newInstance();
    }

    public static SetHistoryElecPresenter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SetHistoryElecPresenter newInstance() {
        return new SetHistoryElecPresenter();
    }

    private static final class InstanceHolder {
        private static final SetHistoryElecPresenter_Factory INSTANCE = new SetHistoryElecPresenter_Factory();
    }
}

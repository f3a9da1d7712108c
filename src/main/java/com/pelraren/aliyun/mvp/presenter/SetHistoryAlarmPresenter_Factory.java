/*
 * Dagger-style provider for SetHistoryAlarmPresenter. create returns one shared factory held in
 * InstanceHolder, and get and newInstance each construct a new presenter with no dependencies.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetHistoryAlarmPresenter_Factory implements Factory<SetHistoryAlarmPresenter> {

    @Override
    public SetHistoryAlarmPresenter get() {
        return newInstance();
    }

    public static SetHistoryAlarmPresenter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SetHistoryAlarmPresenter newInstance() {
        return new SetHistoryAlarmPresenter();
    }

    private static final class InstanceHolder {
        private static final SetHistoryAlarmPresenter_Factory INSTANCE = new SetHistoryAlarmPresenter_Factory();
    }
}

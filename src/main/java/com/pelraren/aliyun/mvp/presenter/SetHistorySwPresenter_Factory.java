/*
 * Dagger-style provider for SetHistorySwPresenter. create returns a single shared factory, and get
 * and newInstance build a new presenter on every call.
 */
package com.pelraren.aliyun.mvp.presenter;

import dagger.internal.Factory;

public final class SetHistorySwPresenter_Factory implements Factory<SetHistorySwPresenter> {

    @Override
    public SetHistorySwPresenter get() {
        return newInstance();
    }

    public static SetHistorySwPresenter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SetHistorySwPresenter newInstance() {
        return new SetHistorySwPresenter();
    }

    private static final class InstanceHolder {
        private static final SetHistorySwPresenter_Factory INSTANCE = new SetHistorySwPresenter_Factory();
    }
}

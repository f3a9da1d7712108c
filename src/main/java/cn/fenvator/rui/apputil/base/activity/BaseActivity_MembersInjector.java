package cn.fenvator.rui.apputil.base.activity;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * @param <T>： T extends BaseContract.BasePresenter
 */
public final class BaseActivity_MembersInjector<T extends BaseContract.BasePresenter> implements MembersInjector<BaseActivity<T>> {
    private final Provider<T> mPresenterProvider;

    /**
     * @param presenterProvider: presenter注入
     */
    public BaseActivity_MembersInjector(Provider<T> presenterProvider) {
        this.mPresenterProvider = presenterProvider;
    }

    /**
     * @param presenterProvider： presenter注入
     * @param <T>                   T extends BaseContract.BasePresenter
     * @return 注入器
     */
    public static <T extends BaseContract.BasePresenter> MembersInjector<BaseActivity<T>> create(Provider<T> presenterProvider) {
        return new BaseActivity_MembersInjector<>(presenterProvider);
    }

    /**
     * @param instance： presenter注入
     */
    @Override
    public void injectMembers(BaseActivity<T> instance) {
        injectMPresenter(instance, this.mPresenterProvider.get());
    }

    /**
     * @param instance：要注入的Activity
     * @param mPresenter：presenter注入
     * @param <T>                     T extends BaseContract.BasePresenter
     */
    @InjectedFieldSignature("cn.fenvator.rui.apputil.base.activity.BaseActivity.mPresenter")
    public static <T extends BaseContract.BasePresenter> void injectMPresenter(BaseActivity<T> instance, T mPresenter) {
        instance.mPresenter = mPresenter;
    }
}

package cn.fenvator.rui.apputil.base.fragment;

import cn.fenvator.rui.apputil.base.contract.BaseContract;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * @param <T>： T extends BaseContract.BasePresenter
 */
public final class BaseFragment_MembersInjector<T extends BaseContract.BasePresenter> implements MembersInjector<BaseFragment<T>> {
    private final Provider<T> mPresenterProvider;

    /**
     * @param presenterProvider: presenter注入
     */
    public BaseFragment_MembersInjector(Provider<T> presenterProvider) {
        this.mPresenterProvider = presenterProvider;
    }

    /**
     * @param presenterProvider： presenter注入
     * @param <T>                   T extends BaseContract.BasePresenter
     * @return 注入器
     */
    public static <T extends BaseContract.BasePresenter> MembersInjector<BaseFragment<T>> create(Provider<T> presenterProvider) {
        return new BaseFragment_MembersInjector<>(presenterProvider);
    }

    /**
     * @param instance： presenter注入
     */
    @Override
    public void injectMembers(BaseFragment<T> instance) {
        injectMPresenter(instance, this.mPresenterProvider.get());
    }

    /**
     * @param instance：要注入的Fragment
     * @param mPresenter：presenter注入
     * @param <T>                     T extends BaseContract.BasePresenter
     */
    @InjectedFieldSignature("cn.fenvator.rui.apputil.base.fragment.BaseFragment.mPresenter")
    public static <T extends BaseContract.BasePresenter> void injectMPresenter(BaseFragment<T> instance, T mPresenter) {
        instance.mPresenter = mPresenter;
    }
}

/*
 * Fragment base that mirrors BaseActivity. onCreateView inflates the layout, binds views, caches
 * the host activity, lets the subclass inject, attaches the presenter and runs initWidget.
 * onDestroyView detaches, unbinds and clears isPrepared. Loading is lazy: becoming visible calls
 * lazyLoad, which runs lazyLoadData only when isPrepared is true. This class never sets isPrepared
 * to true, so a subclass must set it and call lazyLoad for the first load to happen.
 */
package cn.fenvator.rui.apputil.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Unbinder;

import butterknife.ButterKnife;
import cn.fenvator.rui.apputil.base.BaseViewHelper;
import cn.fenvator.rui.apputil.base.contract.BaseContract;

import com.trello.rxlifecycle3.components.support.RxFragment;

import javax.inject.Inject;

/**
 * Fragment 基类
 * onCreateView 顺序：inflate(getLayoutId()) → ButterKnife.bind → mActivity/mContext → initInject
 * → attachView → initWidget；可见且 isPrepared 时 lazyLoad() 调用 lazyLoadData()
 *
 * @param <T> T extends BaseContract.BasePresenter
 */
public abstract class BaseFragment<T extends BaseContract.BasePresenter> extends RxFragment
        implements BaseContract.BaseView {

    /**
     * Dagger fills this field inside initInject. It stays null without injection, which is why
     * attach and detach check it.
     */
    @Inject
    protected T mPresenter;

    protected Context mContext;

    protected Activity mActivity;

    /**
     * The inflated root, which is returned from onCreateView and used as ButterKnife's bind
     * target.
     */
    protected View mRootView;

    /**
     * 控件已初始化，可以加载数据
     */
    protected boolean isPrepared;

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        mActivity = getActivity();
        // mContext and mActivity are the same object.
        mContext = mActivity;
        initInject();
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
        initWidget();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        if (null != mUnbinder) {
            mUnbinder.unbind();
        }
        // Reset so that lazyLoad does nothing against views that are no longer bound. A recreated
        // view needs it set again.
        isPrepared = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible loads data; becoming hidden does nothing. The hint can arrive
        // before onCreateView, while isPrepared is false, and that load is then skipped.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * @return 界面布局
     */
    public abstract int getLayoutId();

    /**
     * Dagger 注入
     */
    protected void initInject() {
    }

    /**
     * 初始化控件
     */
    public void initWidget() {
    }

    /**
     * 控件已初始化且对用户可见时加载数据
     */
    protected void lazyLoad() {
        if (isPrepared && getUserVisibleHint()) {
            lazyLoadData();
        }
    }

    /**
     * 懒加载数据
     */
    protected void lazyLoadData() {
    }

    /**
     * 清除数据
     */
    protected void clearData() {
    }

    public Context getApplicationContext() {
        // mActivity is only set in onCreateView, so this needs the view to have been created.
        return mActivity.getApplicationContext();
    }

    protected void gone(final View... views) {
        BaseViewHelper.setVisibility(View.GONE, views);
    }

    protected void visible(final View... views) {
        BaseViewHelper.setVisibility(View.VISIBLE, views);
    }

    protected void invisible(final View... views) {
        BaseViewHelper.setVisibility(View.INVISIBLE, views);
    }

    /**
     * 关闭加载框并提示
     */
    @Override
    public void showError(String msg) {
        BaseViewHelper.showError(msg);
    }

    @Override
    public void showError(int msg) {
        BaseViewHelper.showError(msg);
    }

    @Override
    public void complete() {
    }
}

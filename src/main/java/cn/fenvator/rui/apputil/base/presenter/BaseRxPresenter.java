/*
 * Presenter base that holds the attached view and collects RxJava subscriptions in one
 * CompositeDisposable so they can be cancelled together. The first addSubscribe or
 * addRxBusSubscribe call creates the container. detachView clears mView and disposes the
 * container, which cancels every subscription added to it.
 */
package cn.fenvator.rui.apputil.base.presenter;

import cn.fenvator.rui.apputil.base.contract.BaseContract;
import cn.fenvator.rui.apputil.utils.log.LogUtils;
import cn.fenvator.rui.apputil.utils.rx.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 *
 * @param <T> T extends BaseView：view绑定方式
 */
public class BaseRxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    /**
     * 订阅管理器
     */
    private CompositeDisposable mCompositeDisposable;
    protected T mView;

    /**
     * 取消全部订阅
     */
    private void unSubscribe() {
        // A disposed CompositeDisposable stays in the field, and RxJava disposes anything later
        // added to it at once, so subscriptions added after detachView do not run.
        if(null != mCompositeDisposable)
            mCompositeDisposable.dispose();
    }

    /**
     * 传入参数为待删除对象
     * @param disposable：待删除的订阅对象
     * @return flag：删除标识位
     */
    protected boolean remove(Disposable disposable) {
        // Returns false when nothing was ever added, because the container does not exist yet; a
        // successful remove also disposes the subscription.
        boolean flag = false;
        if(null != mCompositeDisposable)
            flag = mCompositeDisposable.remove(disposable);
        return flag;
    }

    /**
     * 将订阅加入管理器统一管理
     * @param subscription 订阅对象
     */
    protected void addSubscribe(Disposable subscription) {
        //新建管理器
        if (null == mCompositeDisposable) {
            mCompositeDisposable = new CompositeDisposable();
        }
        //加入管理器
        mCompositeDisposable.add(subscription);
    }

    /**
     * 订阅
     * @param tClass：对象类
     * @param next：处理
     * @param <K> 事件类型
     */
    protected <K> void addRxBusSubscribe(Class<K> tClass, Consumer<K> next) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // The Disposable returned by RxBus is tracked like any other, so detachView also ends this
        // event subscription.
        mCompositeDisposable.add(RxBus.INSTANCE.toDefaultFlowable(tClass, next));
    }

    /**
     * 绑定View
     * @param view T extends BaseView
     */
    @Override
    public void attachView(T view) {
        LogUtils.e("view:"+view);
        mView = view;
    }

    /**
     * 解绑View
     */
    @Override
    public void detachView() {
        // mView is cleared before the subscriptions are disposed, so code holding the presenter
        // can read null here.
        mView = null;
        unSubscribe();
    }
}

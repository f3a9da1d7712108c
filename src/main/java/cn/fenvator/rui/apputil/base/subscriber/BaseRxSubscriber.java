/*
 * ResourceSubscriber that connects a reactive request to a BaseView. Each item goes to the
 * subclass's onSuccess, an error becomes a message through showError, and normal completion calls
 * complete. With a null view, errors and completion are ignored.
 */
package cn.fenvator.rui.apputil.base.subscriber;

import cn.fenvator.rui.apputil.R;
import cn.fenvator.rui.apputil.base.contract.BaseContract;

import java.io.IOException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 网络请求订阅：onNext 交给 onSuccess，出错时 view.showError，结束时 view.complete
 *
 * @param <T> 数据类型
 */
public abstract class BaseRxSubscriber<T> extends ResourceSubscriber<T> {

    private final BaseContract.BaseView mView;

    public BaseRxSubscriber(BaseContract.BaseView view) {
        this.mView = view;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (null == mView) {
            return;
        }
        // IOException and its subclasses show the fixed network string. Other errors show their
        // own message, and a null message only cancels the loading dialog, as BaseViewHelper
        // handles it.
        if (e instanceof IOException) {
            // 连接失败、超时等网络错误
            mView.showError(R.string.apputil_net_error);
        } else {
            mView.showError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        // Reached only on normal termination, because onError does not call complete.
        if (null != mView) {
            mView.complete();
        }
    }

    public abstract void onSuccess(T t);
}

/*
 * Single-instance event bus: a serialized PublishProcessor carries any object, and subscribers
 * filter it by class and get callbacks on the main thread.
 */
package cn.fenvator.rui.apputil.utils.rx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 事件总线
 */
public enum RxBus {
    INSTANCE;

    /**
     * toSerialized lets several threads emit safely, and a PublishProcessor replays nothing, so a
     * subscriber sees only events sent after it subscribes.
     */
    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    /**
     * 订阅某类事件，在主线程回调
     */
    public <K> Disposable toDefaultFlowable(Class<K> eventType, Consumer<K> act) {
        // The returned Disposable is the only handle that stops these callbacks.
        return mBus.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(act);
    }
}

package com.daltedex.permission.utils.callershow;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: what is posted reaches the current subscribers of its type.
 */
public class RxBus {
    private static final RxBus sIns = new RxBus();

    /**
     * SerializedSubject lets post run from several threads. PublishSubject delivers only events
     * posted after a subscription.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getIns() {
        return sIns;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes events that are subclasses of eventType.
        return mBus.ofType(eventType);
    }
}

package com.alritra.alonesdk.internal.event;

import com.alritra.gamesdk.util.SDKLog;

import rx.functions.Action1;

/**
 * A handler of one RxBus event, named by the event. The bus hands over untyped values, cast to T
 * unchecked; a failing handler is logged and stays subscribed, so it cannot break the publisher.
 */
public abstract class UnSafeEvent<T> implements Action1<Object> {
    private final String mEvent;

    public UnSafeEvent(String event) {
        mEvent = event;
    }

    public String getEvent() {
        return mEvent;
    }

    public abstract void onNext(T t);

    @SuppressWarnings("unchecked")
    @Override
    public final void call(Object value) {
        try {
            onNext((T) value);
        } catch (RuntimeException e) {
            SDKLog.e("handling event " + mEvent + " failed : " + e, e);
        }
    }
}

package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.data.server.ApiUtil;

import rx.Subscriber;

/** Subscriber that reports network errors to the user before handing the error on. */
public abstract class TYSubscriber<T> extends Subscriber<T> {

    public abstract void onStart1();

    public abstract void onError1(Throwable e);

    public abstract void onNext1(T t);

    @Override
    public void onStart() {
        onStart1();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ApiUtil.handledNetworkError(e);
        onError1(e);
    }

    @Override
    public void onNext(T t) {
        onNext1(t);
    }
}

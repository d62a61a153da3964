/*
 * Keeps a table from event name to an RxJava Subject, so publishers and subscribers meet by name
 * alone. publish pushes a value into the subject for its name, and subscribe attaches to that same
 * subject. Both go through getPublishSubject, which creates the subject on first use. With the
 * default PublishSubject, a subscriber only sees values published after it subscribed, so
 * subscribing early matters.
 */
package com.alritra.alonesdk.internal.event;

import android.support.annotation.NonNull;

import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * get() returns one shared instance. The constructor stays public, so an RxBus built separately
 * has its own table and shares no events with the shared one.
 */
public class RxBus {
    /**
     * Subjects are stored raw and their element type is never checked. If a value's type differs
     * from what a subscriber's onNext declares, the cast fails there.
     */
    private final HashMap<String, Subject> mMap;

    /**
     * Holder class: the JVM creates BUS when get() first touches CREATOR, which gives lazy,
     * thread-safe setup.
     */
    private static final class CREATOR {
        private static final RxBus BUS = new RxBus();
    }

    public RxBus(){
        mMap = new HashMap<>();
    }

    @NonNull
    public static RxBus get(){
        return CREATOR.BUS;
    }

    @SuppressWarnings("unchecked")
    public <T> void publish(@NonNull String event, T data, Subject<T, T> subject){
        Subject<T, T> tSubject = getPublishSubject(event, subject);
        SDKLog.i("publish event " + event);
        tSubject.onNext(data);
    }

    @SuppressWarnings("unchecked")
    public <T> void publish(@NonNull String event, T data){
        Subject<T, T> tSubject = getPublishSubject(event, null);
        SDKLog.i("publish event " + event);
        tSubject.onNext(data);
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(@NonNull String event, Subscriber<T> subscriber){
        this.<T>getPublishSubject(event, null).subscribe(subscriber);
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(@NonNull UnSafeEvent<T> subscriber){
        // The event name comes from the subscriber itself.
        getPublishSubject(subscriber.getEvent(), null).subscribe(subscriber);
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(@NonNull UnSafeEvent<T> subscriber, Subject<T, T> subject){
        getPublishSubject(subscriber.getEvent(), subject).subscribe(subscriber);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private synchronized <T> Subject<T, T> getPublishSubject(@NonNull String event, Subject<T, T> subject) {
        Subject<T, T> tSubject;
        if (mMap.containsKey(event)){
            tSubject =  mMap.get(event);
        }else{
            synchronized (mMap){
                if (subject == null){
                    subject = PublishSubject.create();
                }
                mMap.put(event, subject);
                tSubject =  subject;
            }
        }
        return tSubject;
    }

}

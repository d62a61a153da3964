package com.alritra.component.network.response;

public abstract class SimpleResponse<T> implements IResponse<T> {

    /** Called once the request is over; nothing to do by default. */
    public void onCompleted() {
    }
}

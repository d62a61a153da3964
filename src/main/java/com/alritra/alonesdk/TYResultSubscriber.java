package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.data.server.Result;

/** TYSubscriber for server results. */
public abstract class TYResultSubscriber<T> extends TYSubscriber<Result<T>> {
}

package com.alritra.alonesdk.internal.exception;

/** A pay error that names the order to cancel on the server. */
public interface PayErrorInfo {
    String orderId();

    String why();

    String payType();
}

/*
 * Wraps any request failure with an integer code, keeping the original's message and cause.
 */
package com.alritra.component.network.exception;

import retrofit2.HttpException;

public class ApiException extends Exception {

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    /** The http status, or -1 when no response came. */
    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof HttpException) {
            // HttpException carries the status of an unsuccessful response, such as 404; every
            // other error gets -1.
            return new ApiException(e, ((HttpException) e).code());
        }
        return new ApiException(e, -1);
    }
}

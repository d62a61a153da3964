/*
 * Plain result holder with public code, msg and data; fromData without a msg leaves msg null.
 */
package com.alritra.alonesdk;

public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public static <T> Response<T> fromData(int code, T data) {
        return fromData(code, null, data);
    }

    public static <T> Response<T> fromData(int code, String msg, T data) {
        Response<T> response = new Response<>();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }

    /**
     * e must not be null; msg takes its getMessage, which may itself be null, and data stays null.
     */
    public static <T> Response<T> fromThrowable(int code, Throwable e) {
        return fromData(code, e.getMessage(), null);
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}

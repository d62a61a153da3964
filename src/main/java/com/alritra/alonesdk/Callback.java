/*
 * Receives an action code together with the Response carrying its result.
 */
package com.alritra.alonesdk;

public interface Callback<T> {
    void call(int action, Response<T> response);
}

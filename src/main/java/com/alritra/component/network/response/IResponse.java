/*
 * Callback pair of a request: the parsed result or an ApiException.
 */
package com.alritra.component.network.response;

import com.alritra.component.network.exception.ApiException;

public interface IResponse<T> {
    void onSuccess(T response);

    void onError(ApiException e);
}

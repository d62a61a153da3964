/*
 * Declares the one call used to post BI log data.
 */
package com.alritra.alonesdk.internal.log.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/** Retrofit service of the BI log server. */
public interface LogNetService {

    @POST
    Observable<ResponseBody> plainPost(@Url String url, @Body RequestBody body);
}

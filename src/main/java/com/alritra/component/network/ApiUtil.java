package com.alritra.component.network;

import com.alritra.component.network.utils.SDKLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class ApiUtil {

    /**
     * Retrofit builder on the default base url; the request urls are paths under it.
     */
    public static Retrofit.Builder getRetrofit(String url) {
        return new Retrofit.Builder().baseUrl(TyEasyHttp.getDefault().getBaseUrl());
    }

    /**
     * Logs each request and the status of its response.
     */
    public static Interceptor getNetIntercept() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                SDKLog.i("[REQUEST]", request.method() + " " + request.url());
                Response response = chain.proceed(request);
                SDKLog.i("[REQUEST]", response.code() + " " + request.url());
                return response;
            }
        };
    }
}

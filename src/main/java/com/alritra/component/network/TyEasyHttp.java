/*
 * Keeps one process-wide DefaultConfig and base url, and creates GET and POST requests preloaded
 * with the config's common headers and parameters. setDefaultConfiguration replaces the config and
 * takes its base url along, so it must come before the requests it should affect. A request
 * already created keeps the headers and parameters it was given. Api is the Retrofit interface
 * that takes its url per call.
 */
package com.alritra.component.network;

import com.alritra.component.network.request.DefaultConfig;
import com.alritra.component.network.request.GetRequest;
import com.alritra.component.network.request.PostRequest;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Entry of the http component: holds the default configuration and the base url, and creates requests.
 */
public class TyEasyHttp {

    private static final TyEasyHttp DEFAULT = new TyEasyHttp();
    /**
     * Starts as a default-built config so requests work before any configuration; volatile makes a
     * replacement visible to other threads.
     */
    private static volatile DefaultConfig defaultConfig = new DefaultConfig.Builder().build();
    private volatile String baseUrl;

    public static TyEasyHttp getDefault() {
        return DEFAULT;
    }

    public static void setDefaultConfiguration(DefaultConfig config) {
        defaultConfig = config;
        DEFAULT.setBaseUrl(config.getBaseUrl());
    }

    public static DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public GetRequest get(String url) {
        // Common headers and params are read from the config current at this moment.
        return new GetRequest(url).hearder(defaultConfig.getCommonHeaders()).params(defaultConfig.getCommonParams());
    }

    public PostRequest post(String url) {
        return new PostRequest(url).hearder(defaultConfig.getCommonHeaders()).params(defaultConfig.getCommonParams());
    }

    public interface Api {
        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        /**
         * The query map goes on the url while the body carries the payload.
         */
        @POST
        Observable<ResponseBody> post(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody body);
    }
}

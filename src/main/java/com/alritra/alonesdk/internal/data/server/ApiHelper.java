package com.alritra.alonesdk.internal.data.server;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Http requests to absolute urls, answered on the main thread. "encrypt" adds the signature
 * parameter "code" that the account server checks (ApiUtil); third party hosts get none.
 */
public class ApiHelper {

    public interface Api {
        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> map);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> map);
    }

    private Api mApi;
    private Api mPlainApi;

    private ApiHelper() {
    }

    public static ApiHelper get() {
        return CREATOR.INS;
    }

    /** Drops the clients so the next request builds them for the current server. */
    public synchronized void refreshApi() {
        mApi = null;
        mPlainApi = null;
    }

    private synchronized Api api(boolean encrypt) {
        if (encrypt) {
            if (mApi == null) mApi = ApiUtil.getRetrofit(true).create(Api.class);
            return mApi;
        }
        if (mPlainApi == null) mPlainApi = ApiUtil.getRetrofit(false).create(Api.class);
        return mPlainApi;
    }

    // callers build their maps raw; every key and value is a string
    @SuppressWarnings("unchecked")
    private ApiAdapter adapter(String url, HashMap<?, ?> map, boolean encrypt) {
        return ApiAdapter.Builder.anApiAdapter()
                .withUrl(url)
                .withMap((HashMap<String, String>) map)
                .withApi(api(encrypt))
                .build();
    }

    public Observable<String> getString(String url, HashMap<?, ?> map) {
        return getString(url, map, true);
    }

    public Observable<String> getString(String url, HashMap<?, ?> map, boolean encrypt) {
        return adapter(url, map, encrypt).get();
    }

    public Observable<String> postString(String url, HashMap<?, ?> map) {
        return adapter(url, map, true).post();
    }

    public Observable<JSONObject> getJSON(String url, HashMap<?, ?> map) {
        return getJSON(url, map, true);
    }

    public Observable<JSONObject> getJSON(String url, HashMap<?, ?> map, boolean encrypt) {
        return adapter(url, map, encrypt).getJSON();
    }

    private static final class CREATOR {
        private static final ApiHelper INS = new ApiHelper();
    }
}

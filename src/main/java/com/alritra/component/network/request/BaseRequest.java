/*
 * Collects the settings of one HTTP call through chained setters that return the subclass type R:
 * the path, an optional base URL, params, headers and interceptors. build() turns them into a
 * Retrofit service stored in api. Subclasses call build() first, then generateRequest() to get an
 * Observable of the raw body, and pipe that through responseToString() and getStringPredicate().
 * The headers map and the OkHttp builder belong to each request instance, so every request object
 * carries its own client configuration.
 */
package com.alritra.component.network.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alritra.component.network.ApiUtil;
import com.alritra.component.network.TyEasyHttp;
import com.alritra.component.network.https.HttpSSLSocketClient;
import com.alritra.component.network.interceptor.HttpEventListener;
import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * R is the concrete subclass; every setter casts this to R so a chain keeps the subclass's own
 * methods such as excute.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    /**
     * Stays null until build() creates it; later build() calls keep the first service, so settings
     * changed after the first build do not reach it.
     */
    protected TyEasyHttp.Api api = null;
    protected String url;
    private String baseUrl;
    /**
     * getParams() returns this live map rather than a copy, so changes made through it show up in
     * the request.
     */
    protected HashMap<String, String> params = new HashMap<>();
    /**
     * HeadersInterceptor keeps this same map, so headers added later still apply to calls sent
     * afterwards.
     */
    protected Map<String, String> hearder = new HashMap<>();
    /**
     * One builder per request; interceptors accumulate on it across addInterceptor and build
     * calls.
     */
    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

    public BaseRequest(String url) {
        this.url = url;
    }

    /**
     * Putting an existing key replaces its value; the interceptor also removes any header of that
     * name the request already had.
     */
    public R hearder(String key, String value) {
        hearder.put(key, value);
        return (R) this;
    }

    public R hearder(Map<String, String> headers) {
        hearder.putAll(headers);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    abstract protected Observable<ResponseBody> generateRequest();


    /**
     * Goes through getOKHttpClientBuilder, so each call re-applies timeouts, TLS and the event
     * listener and appends another HeadersInterceptor ahead of the given one.
     */
    public R addInterceptor(Interceptor interceptor) {
        getOKHttpClientBuilder().addInterceptor(interceptor);
        return (R) this;
    }

    @NonNull
    protected Function<ResponseBody, String> responseToString() {
        return new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody result) {
                // string() reads the whole body in one go; an IOException is wrapped so it reaches
                // the observer's onError instead of escaping apply.
                try {
                    String responseStr = result.string();

                    SDKLog.i("[RESPONSE]",responseStr);
                    return responseStr;
                } catch (IOException e) {

                    throw new RuntimeException(e);
                }
            }
        };
    }

    @NonNull
    protected Predicate<String> getStringPredicate() {
        return new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                // TextUtils.isEmpty is true for null and for a zero-length string, so an empty
                // body emits nothing and the stream just completes.
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
                return true;
            }
        };
    }

    private Retrofit.Builder getRetrofit() {
        // A null or empty baseUrl falls back to ApiUtil.getRetrofit(url); either way Gson
        // conversion and the RxJava2 adapter are added so service methods can return Observable.
        Retrofit.Builder builder = TextUtils.isEmpty(baseUrl) ? ApiUtil.getRetrofit(url) : new Retrofit.Builder().baseUrl(baseUrl);
        return builder
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    private OkHttpClient.Builder getOKHttpClientBuilder() {
        // All three timeouts are 10 seconds; retryOnConnectionFailure lets OkHttp retry a failed
        // connection by itself, apart from any Rx retry.
        okHttpClientBuilder
                .addInterceptor(new HeadersInterceptor(hearder))
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .sslSocketFactory(HttpSSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(HttpSSLSocketClient.getHostnameVerifier())
                .eventListenerFactory(HttpEventListener.FACTORY)
                .retryOnConnectionFailure(true);
        return okHttpClientBuilder;
    }

    protected R build() {

        Retrofit.Builder retrofit = getRetrofit();

        // Appended on every build() call, so building the same request twice adds the net
        // interceptor twice.
        okHttpClientBuilder.addInterceptor(ApiUtil.getNetIntercept());
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        retrofit.client(okHttpClient);
        if (api == null) {
            api = retrofit
                    .build()
                    .create(TyEasyHttp.Api.class);
        }
        return (R) this;
    }


    /**
     * Copies each configured header onto every outgoing request.
     */
    public class HeadersInterceptor implements Interceptor {
        private Map<String, String> headers;//添加的头信息

        public HeadersInterceptor(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            if (headers.isEmpty()) {
                return chain.proceed(builder.build());
            }
            try {
                for (Map.Entry<String, String> entry : headers.entrySet()
                        ) {
                    // Removing first makes the value replace a header the request already carried
                    // instead of adding a second one; the Request built at the end of the next
                    // statement is discarded, only the builder matters.
                    builder.removeHeader(entry.getKey());
                    builder.addHeader(entry.getKey(), entry.getValue())
                            .build();
                    SDKLog.i("http add common header k:"+entry.getKey()+", v:"+entry.getValue());
                }
            } catch (Exception e) {
                // A failure part way through is only logged; the request still proceeds with the
                // headers added before it.
                SDKLog.i("==>" + e.toString());
            }


            return chain.proceed(builder.build());
        }
    }
}

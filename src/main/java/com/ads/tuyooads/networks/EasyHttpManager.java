/*
 * Builds the HTTP requests for the ad-config server on top of TyEasyHttp and steers them to the
 * right host. init stores the base URL and installs default headers; requestInitConfig fills
 * device and app parameters into the GET returned by get, and post builds other requests the same
 * way. Each request carries a ty_domain header, which the interceptor from getHostIntercept reads
 * to swap the scheme, host and port before the call goes out, so init must run before such
 * requests are sent.
 */
package com.ads.tuyooads.networks;

import android.content.Context;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;
import com.alritra.component.network.TyEasyHttp;
import com.alritra.component.network.android.TyDeviceInfo;
import com.alritra.component.network.report.TyReport;
import com.alritra.component.network.request.DefaultConfig;
import com.alritra.component.network.request.GetRequest;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.utils.SDKLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EasyHttpManager {
    private String baseUrl;
    /**
     * Read once when the singleton is created, so ThirdSDKManger must already hold a context by
     * the first newInstance call.
     */
    private Context mContext = ThirdSDKManger.getInstance().getContext();
    private final TyDeviceInfo deviceInfo = TyDeviceInfo.newInstance(mContext);

    private EasyHttpManager() {

    }

    /**
     * Returns the one shared instance despite the name; the Holder class creates it lazily on
     * first use, and class loading makes that creation thread-safe.
     */
    public static EasyHttpManager newInstance() {
        return EasyHttpManager.Holder.instance;
    }

    private static final class Holder {
        private static final EasyHttpManager instance = new EasyHttpManager();
    }

    /**
     * 初始化默认请求配置
     */
    public DefaultConfig.Builder init(String baseUrl) {
        this.baseUrl = baseUrl;
        DefaultConfig.Builder build = new DefaultConfig.Builder()
                .withBaseUrl(baseUrl)
                .withCommonHeaders("Content-type", "application/json")
                .withCommonHeaders("ty_domain", "ty_adConfig");
        TyEasyHttp.setDefaultConfiguration(build.build());
        // Turns SDK debug logging on every time init runs, regardless of any debug setting.
        SDKLog.debug(true);
        return build;
    }

    /**
     * 初始化请求参数
     */
    public GetRequest requestInitConfig(SdkConfig sdkConfig) {
        Map<String, String> parames = new HashMap<>();
        // Removes the dashes from the local UUID, e.g. 123e4567-e89b-12d3-a456-426614174000
        // becomes 123e4567e89b12d3a456426614174000.
        parames.put("uuid", deviceInfo.getLocalUUID().replace("-", ""));
        parames.put("adid", sdkConfig.getAdid());
        parames.put("osVersion", deviceInfo.getOsVersion());
        parames.put("osName", deviceInfo.getDeviceType());
        parames.put("screenDensity", deviceInfo.getScreenDensity());
        parames.put("screenWidth", deviceInfo.getDisplayWidth());
        parames.put("screenHeight", deviceInfo.getDisplayHeight());
        parames.put("cpuCores", deviceInfo.getDeviceCpuCores());
        parames.put("extStorageSize", "");
        parames.put("avlStorageSize", "");
        parames.put("idfa", "");
        parames.put("trackingEnabled", "true");
        parames.put("bundleId", mContext.getPackageName());
        parames.put("bundleVersion", "");
        parames.put("bundleShortVersion", "");

        return get().params(parames);
    }


    public GetRequest get() {

        return TyEasyHttp.getDefault()
                .get("/api/adbox/init")
                .hearder("Content-type", "application/json")
                .hearder("ty_domain", "ty_adConfig")
                .addInterceptor(getHostIntercept());
    }

    public PostRequest post(String url) {
        return TyEasyHttp.getDefault()
                .post(url)
                .hearder("Content-type", "application/json")
                .hearder("ty_domain", "ty_adConfig")
                .addInterceptor(getHostIntercept());
    }


    public Interceptor getHostIntercept() {
        return new Interceptor() {
            String header_domain = "ty_domain";

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                HttpUrl httpUrl = null;
                List<String> headers = request.headers(header_domain);
                if (headers != null && headers.size() > 0) {
                    // The marker header is stripped so it is not sent to the server; only its
                    // first value picks the target, with ty_adConfig meaning the stored baseUrl
                    // and anything else meaning the report config URL.
                    requestBuilder.removeHeader(header_domain);
                    if (headers.get(0).equals("ty_adConfig")) {
                        httpUrl = HttpUrl.parse(baseUrl);
                    } else {
                        httpUrl = HttpUrl.parse(TyReport.getReportConfig().getUrl());
                    }
                    // Only scheme, host and port are replaced while path and query stay; e.g. a
                    // request for /api/adbox/init keeps that path and takes the scheme, host and
                    // port of baseUrl.
                    HttpUrl newFullUrl = request.url()
                            .newBuilder()
                            .scheme(httpUrl.scheme())
                            .host(httpUrl.host())
                            .port(httpUrl.port())
                            .build();
                    requestBuilder.url(newFullUrl);
                    return chain.proceed(requestBuilder.build());
                } else {
                    // 如果按照名字找不到域名就使用原有的域名和地址
                    return chain.proceed(request);
                }
            }
        };


    }

}

/*
 * Builds Retrofit clients for the SDK server and classifies network failures. getRetrofit resolves
 * the base url and attaches an OkHttp client. The client's interceptor adds app package and
 * version headers, can append a code query parameter computed from the sorted query, logs the url
 * and parameter names, and times each call. The other helpers check connectivity and decide
 * whether a Throwable is a network error; if it is, they log and toast a message chosen by whether
 * any network is up.
 */
package com.alritra.alonesdk.internal.data.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtil {
	
	public static final String ERROR_MSG_NO_NETWORK = "网络异常，请检查您的网络设置。";
	public static final String ERROR_MSG_NO_SERVICE = "服务器开小差了，请稍后再试。";
	public static final String ERROR_MSG_NO_DEFAULT = "网络异常，请稍后再试。";
	
	/**
	 * The shorter overloads default to needEncrypt true and, where no host is given, to the
	 * configured server.
	 */
	public static Retrofit getRetrofit() {
		return getRetrofit(true, null);
	}
	
	public static Retrofit getRetrofit(String url) {
		return getRetrofit(true, url);
	}
	
	public static Retrofit getRetrofit(boolean needEncrypt) {
		return getRetrofit(needEncrypt, null);
	}
	
	/**
	 * The host comes from the argument, then Configs.pkg().getServer(), then the ty_server_url
	 * resource; when all three are empty, this throws IllegalArgumentException.
	 */
	public static Retrofit getRetrofit(boolean needEncrypt, String host) {
		
		if(TextUtils.isEmpty(host)) {
			host = Configs.pkg().getServer();
		}
		
		if(TextUtils.isEmpty(host)) {
			host = Configs.str(R.string.ty_server_url);
		}
		
		if(TextUtils.isEmpty(host)) {
			throw new IllegalArgumentException("server empty");
		}
		
		// Retrofit rejects a base url that lacks a trailing slash, so "host/api" becomes
		// "host/api/".
		if(! host.endsWith("/")) {
			host = host.concat("/");
		}
		
		return new Retrofit.Builder()
				.baseUrl(host)
				.client(getOkHttpClient(needEncrypt))
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
	}
	
	/**
	 * A new client and interceptor are built on every getRetrofit call. The 20-second timeouts
	 * apply to connect, write and read separately. retryOnConnectionFailure lets OkHttp retry a
	 * failed connection itself, beneath any Rx retry.
	 */
	private static OkHttpClient getOkHttpClient(final boolean needEncrypt) {
		
		Interceptor interceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				// Headers are read from Configs on every request, so they carry the current
				// package and version name.
				request = addHeaders(getReqHeader(), request);
				HttpUrl newHttpUrl;
				HttpUrl oldHttpUrl = request.url();
				
				if (needEncrypt) {
					// The code is computed from the query parameters already on the url and then
					// appended as one more parameter, so it is never part of its own input.
					newHttpUrl = encode(request, oldHttpUrl);
				} else {
					newHttpUrl = request.url().newBuilder().build();
				}
				
				request = request.newBuilder()
						.url(newHttpUrl)
						.build();
				
				// the log holds the parameter names only: their values may be passwords or codes
				String url = newHttpUrl.newBuilder().query(null).build().toString();
				int urlLength = url.length();
				// URLs of up to 4000 characters are logged whole, and longer ones in
				// 3000-character pieces: a 7000-character url is logged as 0–3000, 3000–6000 and
				// 6000–7000.
				int limit = 3000;
				if (urlLength > 4000) {
					// long URLs are logged in chunks
					int start = 0;
					while (start * limit < urlLength) {
						int end = (start + 1) * limit;
						if (end > urlLength) end = urlLength;
						SDKLog.i("[REQUEST].[URL]", url.substring(start * limit, end));
						start++;
					}
				} else {
					SDKLog.i("[REQUEST].[URL]", url);
				}
				
				if (! TextUtils.isEmpty(newHttpUrl.query())) {
					SDKLog.i("[REQUEST].[QUERY]", newHttpUrl.queryParameterNames().toString());
				}
				
				SDKLog.i("[REQUEST].[BEGIN]", "\n============REQUEST BEGIN============\n");
				// Logs one line per parameter occurrence in url order, so a repeated name appears
				// once for each occurrence.
				int size = newHttpUrl.querySize();
				for (int i = 0; i < size; i++) {
					String name = newHttpUrl.queryParameterName(i);
					SDKLog.i("[REQUEST].[PARAMS]", name + "\n");
				}
				// The timing covers chain.proceed, including the network call; if it throws, the
				// exception propagates and the END line is not logged.
				long start = System.currentTimeMillis();
				Response response = chain.proceed(request);
				long end = System.currentTimeMillis();
				SDKLog.i("[REQUEST].[END]", "============REQUEST END============== \ncost : [" + (end - start) + " ms]  \n");
				return response;
			}
		};
		
		return new okhttp3.OkHttpClient.Builder()
				.addInterceptor(interceptor)
				.connectTimeout(20, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true)
				.build();
	}
	
	private static Request addHeaders(HashMap<String, String> header, Request request) {
		Request.Builder builder = request.newBuilder();
		Set<String> keys = header.keySet();
		for (String key : keys) {
			// addHeader appends, so a header the request already has under the same name is kept
			// next to the new value.
			builder.addHeader(key, header.get(key));
		}
		return builder.build();
	}
	
	@NonNull
	private static HttpUrl encode(final Request request, final HttpUrl httpUrl) {
		// A repeated name keeps only its first value, since queryParameter returns the first; a
		// parameter with no value maps to null and later appears as "null".
		Set<String> names = httpUrl.queryParameterNames();
		HashMap<String, String> values = new HashMap<>();
		for (String name : names) {
			values.put(name, httpUrl.queryParameter(name));
		}
		String code = createUrlEncryptCode(values);
		HttpUrl.Builder builder = request.url()
				.newBuilder()
				.addQueryParameter("code", code);
		return builder.build();
	}
	
	private static String createUrlEncryptCode(HashMap<String, String> data) {
		if (data == null) return "";
		StringBuilder code = new StringBuilder();
		Set<String> keys = data.keySet();
		String[] strKeys = new String[keys.size()];
		int index = 0;
		for (String key : keys) {
			strKeys[index] = key;
			index++;
		}
		// Keys are sorted so the same parameters in any order give the same code: for example, b=2
		// and a=1 become "a=1&b=2" before AlriTraUtil.encode and MD5 are applied.
		Arrays.sort(strKeys);
		boolean isFirst = true;
		for (String key : strKeys) {
			String value = data.get(key);
			if (isFirst) {
				isFirst = false;
			} else {
				code.append("&");
			}
			code.append(key).append("=").append(value);
		}
		return MD5Util.MD5(AlriTraUtil.encode(code.toString()));
	}
	
	@NonNull
	private static HashMap<String, String> getReqHeader() {
		HashMap<String, String> header = new HashMap<>();
		header.put("appPkg", Configs.ctx().getPackageName());
		header.put("appVerName", Configs.device().getVersionName());
		return header;
	}

	/**
	 * Delegates to ApiHelper and LogManager, which keep their own api objects; getRetrofit itself
	 * reads the host again on every call.
	 */
	public static void refresh() {
		ApiHelper.get().refreshApi();
		LogManager.get().refreshApi();
	}
	
	/**
	 * True only for a non-empty app id whose integer value exceeds 9999, such as 10000; a
	 * non-numeric id makes parseInt throw NumberFormatException.
	 */
	public static boolean isForCP() {
		return ! TextUtils.isEmpty(Configs.pkg().getAppId())
				&& Integer.parseInt(Configs.pkg().getAppId()) > 9999;
	}
	
	/**
	 * False when there is no active network; a network that is still connecting counts as
	 * available.
	 */
	public static boolean isNetAvailable() {
		ConnectivityManager connectivityManager =
				(ConnectivityManager)Configs.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeINfo = connectivityManager.getActiveNetworkInfo();
		return activeINfo != null && activeINfo.isConnectedOrConnecting();
	}
	
	/**
	 * Only the class of e itself is tested against these five types, and its cause is not
	 * inspected.
	 */
	public static boolean isNetWorkError(Throwable e) {
		return e instanceof InterruptedIOException
				|| e instanceof SocketException
				|| e instanceof URISyntaxException
				|| e instanceof MalformedURLException
				|| e instanceof UnknownHostException;
	}
	
	/**
	 * For a network error, logs and toasts the no-network message when no connection is up,
	 * otherwise the server message, and returns true. Any other error is only logged, and false is
	 * returned so the caller handles it.
	 */
	public static boolean handledNetworkError(Throwable e) {
		if (isNetWorkError(e)) {
			String msg;
			if (!isNetAvailable()) {
				msg = ERROR_MSG_NO_NETWORK;
			} else {
				msg = ERROR_MSG_NO_SERVICE;
			}
			SDKLog.e(msg);
			SDKToast.Toast(msg);
			return true;
		} else {
			SDKLog.i("not network error" + e.getClass().getSimpleName() + "\t" +e.toString());
			return false;
		}
	}
}

/*
 * Wraps one HTTP call made through ApiHelper.Api as an RxJava Observable. The Observable
 * subscribes on an io thread, delivers on the Android main thread, turns the body into a String or
 * JSONObject, drops empty results and retries on error. The Builder fills the fields. Each retry
 * first takes the next backup url from the end of the list, and the request is rebuilt after that
 * switch. When the list is used up, retryTimes more attempts go to the last url. The url, the
 * backup list and retryTimes are shared and used up across retries, and across every Observable
 * returned by the same adapter.
 */
package com.alritra.alonesdk.internal.data.server;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alritra.gamesdk.util.SDKLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ApiAdapter {
	
	private HashMap<String, String> map = null;
	private String url = null;
	private List<String> backup = null;
	private ApiHelper.Api api = null;
	private int retryTimes;
	
	
	private ApiAdapter() {
	}
	
	public void setBackup(List<String> backup) {
		this.backup = backup;
	}
	
	/**
	 * Null values are replaced with empty strings inside the given map itself, so the caller's map
	 * changes too; a null map is stored as null.
	 */
	public void setMap(HashMap<String, String> map) {
		if (map != null) {
			for (String key : map.keySet()) {
				if (map.get(key) == null) {
					map.put(key, "");
				}
			}
		}
		this.map = map;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setApi(ApiHelper.Api api) {
		this.api = api;
	}
	
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}
	
	public Observable<String> post() {
		// Fails at call time, before any Observable exists, when no api was set.
		if (this.api == null) throw new NullPointerException("create GameUtilService failed");
		// An empty body is filtered out, so the Observable completes with no value and without
		// retrying; an exception thrown while converting the body becomes an error that getRetry
		// handles.
		return request(true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(responseToString())
				.filter(getStringPredicate())
				.retry(getRetry());
	}
	
	public Observable<String> get() {
		if (this.api == null) throw new NullPointerException("create GameUtilService failed");
		return request(false)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(responseToString())
				.filter(getStringPredicate())
				.retry(getRetry());
	}
	
	public Observable<JSONObject> postJSON() {
		if (this.api == null) throw new NullPointerException("create GameUtilService failed");
		return request(true)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(responseToJson())
				.filter(getJsonPredicate())
				.retry(getRetry());
	}
	
	public Observable<JSONObject> getJSON() {
		if (this.api == null) throw new NullPointerException("create GameUtilService failed");
		return request(false)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(responseToJson())
				.filter(getJsonPredicate())
				.retry(getRetry());
	}
	
	@NonNull
	private Observable<ResponseBody> request(final boolean post) {
		// built on each subscription, so that a retry goes to the url the retry handler has set
		return Observable.defer(new Func0<Observable<ResponseBody>>() {
			@Override
			public Observable<ResponseBody> call() {
				return post ? api.post(url, map) : api.get(url, map);
			}
		});
	}
	
	@NonNull
	private Func2<Integer, Throwable, Boolean> getRetry() {
		return new Func2<Integer, Throwable, Boolean>() {
			@Override
			public Boolean call(Integer integer, Throwable throwable) {
				// Removes entries from the list passed to withBackup, so the caller's list
				// shrinks. For example, with backup [a, b] and retryTimes 3, the first error
				// switches to b, the second to a, the next three retry a, and the sixth error is
				// passed on.
				if (backup != null && backup.size() > 0) {
					url = backup.remove(backup.size() - 1);
					SDKLog.e("retry backup urls:[" + url + "]");
					return true;
				}
				if (retryTimes > 0) {
					retryTimes--;
					return true;
				}
				return false;
			}
		};
	}
	
	@NonNull
	private Func1<ResponseBody, String> responseToString() {
		return new Func1<ResponseBody, String>() {
			@Override
			public String call(ResponseBody responseBody) {
				try {
					String str = responseBody.string();
					SDKLog.i("[RESPONSE]", str);
					return str;
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		};
	}
	
	@NonNull
	private Func1<ResponseBody, JSONObject> responseToJson() {
		return new Func1<ResponseBody, JSONObject>() {
			@Override
			public JSONObject call(ResponseBody body) {
				try {
					String str = body.string();
					SDKLog.i("[RESPONSE]", str);
					return new JSONObject(str);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}
	
	@NonNull
	private Func1<String, Boolean> getStringPredicate() {
		return new Func1<String, Boolean>() {
			@Override
			public Boolean call(String str) {
				return !TextUtils.isEmpty(str);
			}
		};
	}
	
	@NonNull
	private Func1<JSONObject, Boolean> getJsonPredicate() {
		return new Func1<JSONObject, Boolean>() {
			@Override
			public Boolean call(JSONObject object) {
				return object != null;
			}
		};
	}
	
	/**
	 * Collects settings and copies them into a new adapter in build, with retryTimes defaulting to
	 * 3. The map and backup list are handed over as the same objects, not copies.
	 */
	public static final class Builder {
		private HashMap<String, String> map = null;
		private String url = null;
		private List<String> backup = null;
		private ApiHelper.Api api = null;
		private int retryTimes = 3;
		
		private Builder() {
		}
		
		public static Builder anApiAdapter() {
			return new Builder();
		}
		
		public Builder withMap(HashMap<String, String> map) {
			this.map = map;
			return this;
		}
		
		public Builder withUrl(String url) {
			this.url = url;
			return this;
		}
		
		public Builder withBackup(List<String> backup) {
			this.backup = backup;
			return this;
		}
		
		public Builder withApi(ApiHelper.Api api) {
			this.api = api;
			return this;
		}
		
		/**
		 * setMap runs here, so null map values become empty strings at build time; a missing api
		 * fails only later, when post, get, postJSON or getJSON is called.
		 */
		public ApiAdapter build() {
			ApiAdapter apiAdapter = new ApiAdapter();
			apiAdapter.setMap(map);
			apiAdapter.setUrl(url);
			apiAdapter.setBackup(backup);
			apiAdapter.setRetryTimes(retryTimes);
			apiAdapter.setApi(api);
			return apiAdapter;
		}
		
		public Builder withRetryTimes(int retryTimes) {
			this.retryTimes = retryTimes;
			return this;
		}
	}
}

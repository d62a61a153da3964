/*
 * Singleton that builds BI records from common user, game and device fields plus event values,
 * then posts them to a BI server or writes them to local files. init must run first, since it
 * gives BiLog its directory and creates the network service that report and reportJson post
 * through; refreshApi redoes both. report sends one tab-separated line and reportJson one JSON
 * object, each built on an io thread and retried with a delay. write hands the line to BiLog to
 * store and then move, off the main thread.
 */
package com.alritra.alonesdk.internal.log;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.config.DeviceConfig;
import com.alritra.alonesdk.internal.data.server.ApiUtil;
import com.alritra.alonesdk.internal.log.local.BiLog;
import com.alritra.alonesdk.internal.log.network.LogNetService;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LogManager implements BiLogger {

  /**
   * Set by init to a "sdklog" folder under the app files dir; null until then.
   */
  private String logDir;
  /**
   * Null until init; report and reportJson use it inside flatMap, so a call before init ends in
   * the subscriber's onError.
   */
  private LogNetService feedService = null;

  private LogManager() {
  }

  public static LogManager get() {
    return CREATOR.INS;
  }

  /**
   * The holder class creates the single instance lazily and thread-safely on the first get(), by
   * Java class-initialization rules.
   */
  private static final class CREATOR {

    private static LogManager INS = new LogManager();
  }

  public void init() {
    logDir = Configs.ctx().getFilesDir() + File.separator + "sdklog";
    BiLog.get().init(logDir);
    feedService = ApiUtil.getRetrofit(true, DEFAULT_BI_SERVER).create(LogNetService.class);
  }

  public String getLogDir() {
    return logDir;
  }

  /**
   * Clearing the service and then calling init rebuilds it and runs BiLog.init again with the same
   * directory.
   */
  public void refreshApi() {
    feedService = null;
    init();
  }

  @Override
  public DeviceConfig getDeviceConfig() {
    return Configs.device();
  }

  /**
   * Used both as the service base URL in init and as the fallback when the package config names no
   * BI server.
   */
  private static final String DEFAULT_BI_SERVER = "https://bi-server.example/";

  @Override
  public void report(final String eventId, String... extras) {
    // The varargs form wraps extras in a fixed-size list view; the list overload copies it before
    // building.
    report(eventId, Arrays.asList(extras));
  }

  @Override
  public void report(final String eventId, final List<String> extras) {
    // Emits one built line and never completes, so the subscriber below gets onNext or onError but
    // never onCompleted.
    Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        subscriber.onNext(buildBiLog(new ArrayList<>(extras), eventId));
      }

    }).subscribeOn(Schedulers.io())
        .flatMap(new Func1<String, Observable<ResponseBody>>() {
          @Override
          public Observable<ResponseBody> call(String log) {
            String server = Configs.pkg().getBiLogServer();
            if (TextUtils.isEmpty(server)) {
              server = DEFAULT_BI_SERVER;
            }
            if (!server.endsWith("/")) {
              server = server + "/";
            }
            SDKLog.i("report bi log : " + log);
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), log);
            // A failed post is retried up to 10 times, 10 seconds apart, before the error reaches
            // onError.
            return feedService.plainPost(server + "api/bilog5/text",
                body).retryWhen(new RetryWithDelay(10, 10 * 1000));
          }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            SDKLog.e(e.getMessage(), e);
          }

          @Override
          public void onNext(ResponseBody body) {
            try {
              // body.string() consumes the response; a read failure is only logged.
              SDKLog.i("reportLog result : " + body.string());
            } catch (IOException e) {
              SDKLog.e(e.getMessage(), e);
            }
          }
        });
  }

  /**
   * 写日志到本地
   *
   * @param eventId 事件id
   * @param vars bi 日志
   */
  @Override
  public void write(final String eventId, final String... vars) {
    // Null or empty varargs pass a null list, which gatherInfos treats as no extra fields.
    if (vars != null && vars.length > 0) {
      write(eventId, new ArrayList<>(Arrays.asList(vars)));
    } else {
      write(eventId, (List<String>) null);
    }
  }

  @Override
  public void write(final String eventId, final List<String> vars) {
    // Only the first subscribeOn decides the thread, so building, BiLog.log and moveLog run on a
    // new thread, not on Schedulers.io(); results are observed on the main thread.
    Observable.just(vars)
        .subscribeOn(Schedulers.newThread())
        .map(new Func1<List<String>, String>() {
          @Override
          public String call(List<String> list) {
            return buildBiLog(list, eventId);
          }
        }).flatMap(new Func1<String, Observable<String>>() {
          @Override
          public Observable<String> call(String log) {
            // BiLog.log returns an Observable, so flatMap waits for it and hands each emitted
            // string to moveLog.
            return BiLog.get().log(log);
          }
        }).map(new Func1<String, String>() {
          @Override
          public String call(String log) {
            return BiLog.get().moveLog(log);
          }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<String>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            SDKLog.e(e.getMessage(), e);
          }

          @Override
          public void onNext(String s) {
          }
        });
  }

  /**
   * Joins the gathered fields with tabs into one newline-ended line. A null or empty field becomes
   * "0" and tabs inside a field become commas, keeping the field count fixed; e.g. ["a", "",
   * "b\tc"] gives "a\t0\tb,c\n".
   */
  private String buildBiLog(List<String> values, String eventId) {
    List<String> list = new ArrayList<>();
    gatherInfos(list, eventId, values);
    StringBuilder builder = new StringBuilder();
    for (String s : list) {
      if (TextUtils.isEmpty(s)) {
        s = "0";
      }
      s = s.replaceAll("\t", ",");
      builder.append(s).append('\t');
    }
    // Drops the trailing tab; the list always holds at least 15 header fields, so lastIndexOf
    // never returns -1 here.
    builder.delete(builder.lastIndexOf("\t"), builder.length());
    builder.append('\n');
    return builder.toString();
  }

  /**
   * Adds 15 header fields in a fixed order, then at most the first 10 values; e.g. 12 values add
   * only values 0 to 9, giving 25 fields.
   */
  private void gatherInfos(List<String> resultList, String eventId, List<String> vars) {
    resultList.add(Configs.string().getCloudId());
    resultList.add("1");//类型，1是log 2 是 kafaka
    resultList.add(String.valueOf(System.currentTimeMillis()));
    resultList.add("0");
    resultList.add("0");
    resultList.add(eventId);
    resultList.add(AloneLoginStatus.get().getUid());
    resultList.add(Configs.string().getGameId());
    resultList.add(Configs.pkg().getClientId());
    resultList.add(Configs.device().getMDeviceId());
    resultList.add("#IP");
    resultList.add(String.valueOf(Util.getNetworkType4BiLog(Configs.ctx())));
    resultList.add(Configs.device().getPhoneMaker());
    resultList.add(Configs.device().getDeviceName());
    resultList.add(Configs.device().getPhoneType());
    if (vars == null) {
      vars = new ArrayList<>();
    }
    if (vars.size() > 10) {
      resultList.addAll(vars.subList(0, 10));
    } else {
      resultList.addAll(vars);
    }
  }


  @Override
  public void reportJson(final String eventId, final String... extras) {
    // Same pipeline as report, but it builds JSON and posts to "api/bilog5/report".
    Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        subscriber.onNext(buildBiLogJson(new ArrayList<>(Arrays.asList(extras)), eventId));
      }
    }).subscribeOn(Schedulers.io())
        .flatMap(new Func1<String, Observable<ResponseBody>>() {
          @Override
          public Observable<ResponseBody> call(String log) {
            String server = Configs.pkg().getBiLogServer();
            if (TextUtils.isEmpty(server)) {
              server = DEFAULT_BI_SERVER;
            }
            if (!server.endsWith("/")) {
              server = server + "/";
            }
            SDKLog.i("report bi log : " + log);
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), log);
            return feedService.plainPost(server + "api/bilog5/report",
                body).retryWhen(new RetryWithDelay(10, 10 * 1000));
          }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            SDKLog.e(e.getMessage(), e);
          }

          @Override
          public void onNext(ResponseBody body) {
            try {
              SDKLog.i("reportLog result : " + body.string());
            } catch (IOException e) {
              SDKLog.e(e.getMessage(), e);
            }
          }
        });
  }

  /**
   * Common fields sit at the top level and each value becomes "param0", "param1" and so on under
   * "event_params", with empty values as "0"; unlike the tab form there is no cap of ten. E.g.
   * ["x", ""] gives {"param0":"x","param1":"0"}.
   */
  private String buildBiLogJson(List<String> values, String eventId) {
    HashMap<String, Object> dataMap = new HashMap<>();
    HashMap<String, Object> params = new HashMap<>();
    Gson gson = new Gson();
    gatherInfosJson(dataMap, eventId, values);
    //添加事件参数
    for (int i = 0; i < values.size(); i++) {
      String paramValue = values.get(i);
      String key = "param" + i;
      if (TextUtils.isEmpty(paramValue)) {
        paramValue = "0";
      }
      params.put(key, paramValue);
    }
    dataMap.put("event_params", params);
    return gson.toJson(dataMap);
  }

  private void gatherInfosJson(HashMap<String, Object> dataMap, String eventId,
      List<String> vars) {
    // Parsing cloud id, event id, uid or game id can throw; the catch only prints it, so the map
    // keeps the fields already put and lacks the rest. E.g. a non-numeric event id leaves only
    // cloud_id, rec_type, event_time, rec_id and receive_time.
    try {
      dataMap.put("cloud_id", Integer.valueOf(Configs.string().getCloudId()));
      dataMap.put("rec_type", "1");//类型，1是log 2 是 kafaka
      dataMap.put("event_time", System.currentTimeMillis());
      dataMap.put("rec_id", "0");
      dataMap.put("receive_time", "0");
      dataMap.put("event_id", Integer.valueOf(eventId));
      // An empty uid is sent as 0, so Long.valueOf does not fail on it.
      dataMap.put("user_id", Long.valueOf(
          TextUtils.isEmpty(AloneLoginStatus.get().getUid()) ? "0"
              : AloneLoginStatus.get().getUid()));
      dataMap.put("game_id", Integer.valueOf(Configs.string().getGameId()));
      dataMap.put("client_id", Configs.pkg().getClientId());
      dataMap.put("device_id", Configs.device().getMDeviceId());
      dataMap.put("ip_putr", "#IP");
      dataMap.put("network_type", String.valueOf(Util.getNetworkType4BiLog(Configs.ctx())));
      dataMap.put("phone_maker", Configs.device().getPhoneMaker());
      dataMap.put("phone_model", Configs.device().getDeviceName());
      dataMap.put("phone_carrier", Configs.device().getPhoneType());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Retry policy for retryWhen: each error up to maxRetries waits retryDelayMillis and then
   * re-subscribes; the next error is passed on.
   */
  class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private int maxRetries;
    private int retryDelayMillis;
    /**
     * The count lives in the instance and is never reset, which is why each request makes a new
     * RetryWithDelay; with 10 and 10000, the 11th failure ends the stream after about 100 s of
     * waiting.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
      this.maxRetries = maxRetries;
      this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
      return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
        @Override
        public Observable<?> call(final Throwable throwable) {
          // The pre-increment lets errors 1 to maxRetries retry; with maxRetries 10, the 11th
          // error returns Observable.error.
          if (++retryCount <= maxRetries) {
            // When this Observable calls onNext, the original Observable will be retried (i.e. re-subscribed).
            SDKLog.i(
                "get error, it will try after " + retryDelayMillis + " millisecond, retry count "
                    + retryCount);
            return Observable.timer(retryDelayMillis,
                TimeUnit.MILLISECONDS);
          }
          // Max retries hit. Just pass the error along.
          return Observable.error(throwable);
        }
      });
    }
  }
}

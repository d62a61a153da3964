/*
 * Builds event log records as JSON from the report configuration, device facts from TyDeviceInfo
 * and caller extras, then posts them over HTTP. setReportConfig must run before the first
 * newInstance, because newInstance, the constructor and the rootPath initializer read reportConfig
 * and mContext. Each reprot call hands the work to a background thread. There logReport appends
 * the contents of any files in the cache directory to the new record and posts each non-empty
 * entry on the io scheduler. When that stream completes, it deletes the collected files and polls
 * one list from LogQueue.
 */
package com.alritra.component.network.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alritra.component.network.TyEasyHttp;
import com.alritra.component.network.android.TyDeviceInfo;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.response.SimpleResponse;
import com.alritra.component.network.utils.SDKLog;
import com.alritra.component.network.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class TyReport {

    private static TyDeviceInfo tyDeviceInfo;
    private static Context mContext;
    private static ReportConfig reportConfig;
    private String logContent;
    /**
     * Evaluated when the singleton is constructed, so mContext must already be set; newInstance
     * assigns it before touching Holder.
     */
    private String rootPath = mContext.getCacheDir().getAbsolutePath() + File.separator + "logCache/";
    private volatile List<String> list = new ArrayList<>();
    /**
     * A thread-safe list because paths are appended during file collection and then iterated in
     * the completion action on an io thread.
     */
    private List<String> deleteList = new CopyOnWriteArrayList<>();
    /**
     * Replaced at the start of each logReport; both the collection chain and the upload chain read
     * this field.
     */
    private List<String> newList;
    private final LogQueue logQueue = new LogQueue();
    private final CacheQueue cacheQueue = new CacheQueue();

    /**
     * Order matters: mContext and tyDeviceInfo are set, and reportConfig is read for the base URL,
     * before Holder creates the singleton; a null reportConfig here throws NullPointerException.
     */
    public static TyReport newInstance(Context context) {
        mContext = context;
        tyDeviceInfo = TyDeviceInfo.newInstance(context);
        TyEasyHttp.getDefault().setBaseUrl(reportConfig.getUrl());
        return Holder.singleton;
    }

    private TyReport() {
        SDKLog.debug(reportConfig.isDebug());
    }

    public static void setReportConfig(ReportConfig config) {
        TyReport.reportConfig = config;
    }

    public static ReportConfig getReportConfig() {
        return reportConfig;
    }


    /**
     * 上传log
     */
    public synchronized void reprot(final String eventId, final JSONObject extras) {
        // Without a connection nothing is sent and nothing is written to the cache either, so the
        // event is dropped.
        if (!Utils.isNetworkAvailable(mContext)) {
            SDKLog.i("Network connection failed, please check the network ");
            return;
        }
        try {
            // A new cached thread pool is created on every call; logReport then runs off the
            // caller's thread, and because it is synchronized, concurrent reports run one after
            // another.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    logReport(eventId, extras);
                }
            });
        } catch (Exception e) {
            SDKLog.e("====================>>>" + e.toString());
            e.printStackTrace();
        }
    }

    private List<String> listFactory() {
        return new ArrayList<>();
    }

    private synchronized void logReport(final String eventId, final JSONObject extras) {
        // Queued before it is filled; LogQueue holds at most 20 lists, so put blocks this thread
        // while 20 earlier lists are still waiting to be consumed.
        newList = listFactory();
        logQueue.produce(newList);
        // The new record goes in first; the chain below sets no scheduler and so runs
        // synchronously here, appending the text of each file in the cache directory and recording
        // its path for later deletion.
        newList.add(buildBiLogJson(extras, eventId));

        /*
         * 收集log文件
         */
        Flowable.just(new File(rootPath))
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) throws Exception {
                        // A missing or non-directory cache path ends this chain with no items,
                        // leaving only the new record.
                        return file.exists() && file.isDirectory();
                    }
                })
                .map(new Function<File, File[]>() {
                    @Override
                    public File[] apply(File file) throws Exception {
                        return file.listFiles();
                    }
                })
                .flatMap(new Function<File[], Publisher<File>>() {
                    @Override
                    public Publisher<File> apply(File[] files) throws Exception {
                        return Flowable.fromArray(files);
                    }
                })
                .map(new Function<File, List<String>>() {
                    @Override
                    public List<String> apply(File file) throws Exception {
                        // The path is recorded before reading so that the completion action of the
                        // upload chain can delete the file.
                        deleteList.add(file.getAbsolutePath());
                        String content = FileUtil.readFile2String(file);
                        newList.add(content);
                        return newList;
                    }
                })
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        newList = list;
                    }
                });

        // Wrapping newList here captures the list filled above; the filters end the chain when the
        // list is empty and skip null or empty strings, such as a cache file that read as empty.
        Flowable.just(newList)
                .filter(new Predicate<List<String>>() {
                    @Override
                    public boolean test(List<String> list) throws Exception {
                        return list != null && list.size() > 0;
                    }
                })
                .flatMap(new Function<List<String>, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(List<String> strings) throws Exception {
                        return Flowable.fromIterable(strings);
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   try {
                                       // Each entry becomes its own POST with a JSON body; success
                                       // and failure are only logged, so a failed upload is
                                       // neither retried nor written back to the cache.
                                       PostRequest request = TyEasyHttp.getDefault().post("/api/bilog5/report")
                                               .hearder("ty_domain", "ty_report")
                                               .hearder("Connection", "close")
                                               .upJson(s);
                                       request.excute(new SimpleResponse<String>() {
                                           @Override
                                           public void onSuccess(String response) {
                                               SDKLog.i("report log success：" + response);
                                           }

                                           @Override
                                           public void onError(ApiException e) {
                                               SDKLog.i("report log failed: " + e.toString());
                                           }

                                           @Override
                                           public void onCompleted() {
                                               super.onCompleted();
                                           }
                                       });
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               // Stream errors are ignored here, and after an error the completion
                               // action below does not run, so neither the LogQueue poll nor the
                               // file deletion happens.
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   // Runs once every entry has been handed to excute; a separate
                                   // thread polls one list from LogQueue, freeing the slot this
                                   // run took, without waiting on it.
                                   new Thread(new Runnable() {
                                       @Override
                                       public void run() {
                                           logQueue.consume();
                                       }
                                   }).start();
                                   // 上报完事将log删除
                                   Flowable.fromIterable(deleteList)
                                           .filter(new Predicate<String>() {
                                               // Deletes each path in deleteList whatever the HTTP
                                               // results passed to SimpleResponse were.
                                               @Override
                                               public boolean test(String s) throws Exception {
                                                   return !TextUtils.isEmpty(s);
                                               }
                                           })
                                           .subscribe(new Consumer<String>() {
                                               @Override
                                               public void accept(String s) throws Exception {
                                                   FileUtil.deleteFile(s);
                                               }
                                           });

                               }
                           }
                );
    }

    private void cacheLog(String log, String eventId) {
        // The file name is the current time in milliseconds, an underscore, the event id and
        // ".log", e.g. event "1001" gives a name ending "_1001.log".
        FileUtil.writeFileFromString(rootPath + File.separator + System.currentTimeMillis() + "_" + eventId + ".log", log);
    }

    /**
     * 生成bilog json
     */
    private String buildBiLogJson(JSONObject eventParams, String id) {
        // Any failure, such as null extras or extras that Gson does not parse as an object,
        // returns "{}", which still passes the non-empty filter in logReport and is posted.
        try {
            HashMap<String, Object> gatherInfosJson = gatherInfosJson(new HashMap<String, Object>(), id);
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject) jsonParser.parse(eventParams.toString());
            // Stored as a Gson JsonObject so that toJson writes the extras as nested JSON rather
            // than as a quoted string.
            gatherInfosJson.put("event_params", jsonObject);

            Gson gson = new Gson();
            // Also kept in logContent, which each call overwrites.
            logContent = gson.toJson(gatherInfosJson);

            SDKLog.i("reprot log string ==> " + logContent);
            return logContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * 获取log信息
     */
    private HashMap<String, Object> gatherInfosJson(HashMap<String, Object> map, String id) {
        try {
            // The numeric fields are parsed from strings; a value such as "abc" throws
            // NumberFormatException, which is caught below, and the whole map is replaced by an
            // empty one, so the record then holds only event_params.
            map.put("cloud_id", Integer.valueOf(reportConfig.getCloudId()));
            map.put("rec_type", "1");
            map.put("event_time", System.currentTimeMillis());//用户上报该条数据时的时间，表示数据产生时间
            map.put("rec_id", "0");//可以不填，后台数据不入库。
            map.put("receive_time", "0");//接收时间
            map.put("event_id", Integer.valueOf(id));
            map.put("user_id", Long.valueOf(reportConfig.getUserId()));//该事件的用户id
            map.put("game_id", Integer.valueOf(reportConfig.getGameId()));//产品id
            map.put("client_id", reportConfig.getClientId());
            map.put("device_id", tyDeviceInfo.getLocalUUID());
            map.put("ip_putr", tyDeviceInfo.getPhoneIp());
            // Sent as text, e.g. wifi gives "1".
            map.put("network_type", String.valueOf(tyDeviceInfo.getNetworkType4BiLog()));
            map.put("phone_maker", tyDeviceInfo.getPhoneMaker());
            map.put("phone_model", tyDeviceInfo.getPhoneModel());
            map.put("phone_carrier", tyDeviceInfo.getPhoneType());
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.e(e.toString());
            return new HashMap<>();
        }
    }


    public class LogQueue {

        /**
         * Bounded at 20: produce blocks while the queue is full, and if the wait is interrupted
         * the stack trace is printed and the list is not queued.
         */
        BlockingQueue<List> queue = new LinkedBlockingQueue<>(20);

        public void produce(List list) {
            try {
                queue.put(list);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public List consume() {
            List list;
            try {
                // poll does not wait; it returns null when nothing is queued.
                list = queue.poll();
            } catch (Exception e) {
                e.printStackTrace();
                list = new ArrayList<>();
            }
            return list;
        }
    }

    public class CacheQueue {
        BlockingQueue<String> queue = new LinkedBlockingQueue<>(200);

        public void produce(String s) {
            try {
                // Adds only while the size is at most 10, so at most 11 strings are held despite
                // the capacity of 200; at size 10 the string is added, at 11 it is dropped without
                // notice.
                if (queue.size() <= 10) {
                    queue.put(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String consume() {
            String s;
            try {
                // Returns null when the queue is empty; the empty-string fallback covers only an
                // exception.
                s = queue.poll();
            } catch (Exception e) {
                e.printStackTrace();
                s = "";
            }
            return s;
        }

    }

    /**
     * Created on the first newInstance, after mContext and tyDeviceInfo are set; the constructor
     * reads reportConfig, which must already be set.
     */
    private static class Holder {
        private static TyReport singleton = new TyReport();
    }
}

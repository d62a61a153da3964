/*
 * Eager singleton that creates ad-network adapters and initialises them from a server config.
 * onAttachBaseContext instantiates, by reflection, the adapter class listed for each channel key
 * and lets each adapter register itself. onApplicationCreate and onActivityCreate then pass
 * through to every adapter created, while the other activity callbacks go to the listeners held by
 * ActivityLifes. init posts BI events, then fetches the provider list on a background thread and
 * starts each matching registered adapter. It waits on a CountDownLatch until every provider has
 * reported or been skipped, and reports overall success if at least one adapter succeeded.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDKManger {
    /**
     * Adapters that createSdk managed to instantiate; onApplicationCreate and onActivityCreate
     * iterate this list.
     */
    private List<SDK> sdks = new ArrayList<>();
    private static ThirdSDKManger mInstance = new ThirdSDKManger();
    private Context mContext;
    /**
     * Maps each of the twelve channel keys to the simple class name of its adapter in this
     * package; the constructor fills it.
     */
    private HashMap<String, String> mapSdks = new HashMap<>();//存放所有的sdk类名
    private SdkConfig sdkConfig;
    /**
     * First counts the single config request, then is replaced by a latch sized to the number of
     * providers for the adapter initialisations.
     */
    private CountDownLatch initCountDownLatch = new CountDownLatch(1);
    /**
     * Provider entries from the config response, or an empty array when the request fails or its
     * JSON cannot be parsed.
     */
    private JSONArray providers;
    /**
     * Set by any adapter that reports success; it decides which overall InitListener callback
     * fires.
     */
    private boolean hasSuccess = false;

    private ThirdSDKManger() {
        initMap();
    }


    public static ThirdSDKManger getInstance() {
        return mInstance;
    }


    /**
     * Has to run before onApplicationCreate and onActivityCreate, which only reach adapters
     * created here. Adapters are created in HashMap key order, which is not fixed.
     */
    public void onAttachBaseContext(final Context context, Application application) {
        mContext = context;
        //集成多 dex 拆分
        MultiDex.install(context);
        for (String type : mapSdks.keySet()) {
            attach(context, type, application);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    private void initMap() {
        mapSdks.put(AlriTraChannel.BAIDU.getChannel(), "BdAdsSDK");
        mapSdks.put(AlriTraChannel.GUANGDIANTONG.getChannel(), "GdtSDK");
        mapSdks.put(AlriTraChannel.CHUANSANJIA.getChannel(), "PangolinSDK");
        mapSdks.put(AlriTraChannel.ADMOB.getChannel(), "AdmobSDK");
        mapSdks.put(AlriTraChannel.FACEBOOK.getChannel(), "AudNetSDK");
        mapSdks.put(AlriTraChannel.IRONSOURCE.getChannel(), "ISourceSDK");
        mapSdks.put(AlriTraChannel.OPPO.getChannel(), "OppoSDK");
        mapSdks.put(AlriTraChannel.VIVO.getChannel(), "VivoSDK");
        mapSdks.put(AlriTraChannel.HUAWEI.getChannel(), "HuaWeiSDK");
        mapSdks.put(AlriTraChannel.APPLOVIN.getChannel(), "ApplovinSDK");
        mapSdks.put(AlriTraChannel.UNITY.getChannel(), "UnitySDK");
        mapSdks.put(AlriTraChannel.VUNGLE.getChannel(), "VungleSDK");
    }

    private void attach(Context context, String type, Application application) {
        SDK sdk = createSdk(type);
        if (sdk != null) {
            sdk.onAttachBaseContext(application, context);
        }
    }

    public void onApplicationCreate(Application application) {
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(application);
        }
    }

    /**
     * Prefixes the map value with this package name and calls the no-argument constructor; for
     * example, the CHUANSANJIA key gives com.ads.tuyooads.thirdSDK.PangolinSDK. Any failure, such
     * as the class not being in the build or not being an SDK, is only logged and returns null, so
     * that channel is skipped.
     */
    private SDK createSdk(String type) {
        String sdkClassName = mapSdks.get(type);
        Class mClass = null;
        SDK sdk = null;
        try {
            mClass = Class.forName("com.ads.tuyooads.thirdSDK." + sdkClassName);
            sdk = (SDK) mClass.newInstance();
        } catch (Exception e) {
            SDKLog.i("attachBaseContext====>" + e);
        }
        if (sdk != null) {
            sdks.add(sdk);
            SDKLog.i("create sdk ==>type:[" + type + "]\tname:[" + sdkClassName + "]");
        } else {
            SDKLog.i("don't find sdk  ==>type:[" + type + "]\tname:[" + sdkClassName + "]");
        }
        return sdk;
    }

    public void onActivityCreate(Activity activity) {
        for (SDK sdk : sdks) {
            sdk.onActivityCreate(activity);
        }
    }

    /**
     * Start, resume, pause, stop and destroy go to the registrations in ActivityLifes, not to the
     * adapter list.
     */
    public void onActivityStart(Activity activity) {
        for (ActivityLife.onStart start : ActivityLifes.get().getStart()) {
            start.onActivityStart(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        for (ActivityLife.onResume resume : ActivityLifes.get().getResume()) {
            resume.onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (ActivityLife.onPause pause : ActivityLifes.get().getPause()) {
            pause.onActivityPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (ActivityLife.onStop stop : ActivityLifes.get().getStop()) {
            stop.onActivityStop(activity);
        }
    }

    public void onActivityDestory(Activity activity) {
        for (ActivityLife.onDestory destory : ActivityLifes.get().getDestory()) {
            destory.onActivityDestory(activity);
        }
    }


    /**
     * Returns at once; the InitListener is called later from the background thread, after the
     * config request and every adapter initialisation have finished.
     */
    public void init(final SdkConfig config, final InitListener listener) {


        try {
            // A BI event carrying the server URL marks the start of config loading.
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("adboxServer", config.getAdboxServerUrl());
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_CONFIG_INIT, jsonobject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The HTTP client has to point at the server before requestInitConfig runs on the thread.
        EasyHttpManager.newInstance().init(config.getAdboxServerUrl());
        sdkConfig = config;
        new Thread(new Runnable() {
            private int length;

            @Override
            public void run() {

                // Each outcome has to count the first latch down, or the await below would block
                // this thread forever. Success, a JSON parse error and a request error each count
                // it down once.
                EasyHttpManager.newInstance().requestInitConfig(sdkConfig).excute(new SimpleResponse<String>() {
                    @Override
                    public void onSuccess(String data) {
                        SDKLog.i("ThirdSDKManager init success ==>" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The response must hold a top-level "providers" array; if it is
                            // missing, a JSONException is raised, and the handler below replaces
                            // it with an empty array.
                            providers = jsonObject.getJSONArray("providers");
                            JSONObject adboxServerObj = new JSONObject();
                            adboxServerObj.put("adboxServer", config.getAdboxServerUrl());
                            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_CONFIG_SUCCESS, adboxServerObj);
                            initCountDownLatch.countDown();

                        } catch (JSONException e) {
                            providers = new JSONArray();
                            initCountDownLatch.countDown();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        SDKLog.i("=========> error msg" + e.getMessage());
                        listener.onInitializationFailed();
                        try {
                            providers = new JSONArray();
                            JSONObject adboxServerObj = new JSONObject();
                            adboxServerObj.put("adboxServer", config.getAdboxServerUrl());
                            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_CONFIG_FAIL, adboxServerObj);
                            initCountDownLatch.countDown();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                });

                try {
                    // 等待，直到配置请求结束
                    initCountDownLatch.await();
                    length = providers.length();
                    // 等待每个渠道的初始化结束，跳过的渠道直接减一
                    initCountDownLatch = new CountDownLatch(length);
                    for (int i = 0; i < providers.length(); i++) {
                        // "provider" and "params" are required, and a missing one throws and leads
                        // to the catch below. "appKey" on the entry and "appId" inside params are
                        // optional and default to empty.
                        String provider = providers.getJSONObject(i).getString("provider");
                        JSONObject params = providers.getJSONObject(i).getJSONObject("params");
                        String appKey = "";
                        String appId = "";
                        if (providers.getJSONObject(i).has("appKey"))
                            appKey = providers.getJSONObject(i).getString("appKey");
                        if (params.has("appId")) {
                            appId = params.getString("appId");
                        }
                        // AdboxManager maps the provider name to a channel; an unmatched provider
                        // is counted down and skipped.
                        AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(provider);
                        if (channel == null) {
                            initCountDownLatch.countDown();
                            continue;
                        }
                        AdSdk sdk = AdSdks.get().getSDK(channel.getChannel());
                        if (sdk != null) {
                            final ProviderConfig pConfig = new ProviderConfig.Builder().withAppId(appId).withAppKey(appKey).build();
                            // The callbacks may come synchronously, as Pangolin's do, or later on
                            // another thread. Each callback records the result in InitQueue, posts
                            // a BI event with the app id and provider, and counts the latch down.
                            sdk.initSdk(pConfig, new HInitListener() {
                                @Override
                                public void onInitializationSuccess(AlriTraChannel channel) {
                                    SDKLog.i("ThirSDKManager init listener success " + channel.getChannel());
                                    InitQueue.getInstance().addInitSuccessChannel(channel);
                                    try {
                                        JSONObject jsonobject = new JSONObject();
                                        jsonobject.put("appId", pConfig.getAppId());
                                        jsonobject.put("provider", provider);
                                        AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_SUCCESS, jsonobject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    hasSuccess = true;
                                    initCountDownLatch.countDown();
                                }

                                @Override
                                public void onInitializationFailed(int code, String msg, AlriTraChannel channel) {
                                    InitQueue.getInstance().addInitFailedChannel(channel);

                                    try {
                                        JSONObject jsonobject = new JSONObject();
                                        jsonobject.put("appId", pConfig.getAppId());
                                        jsonobject.put("provider", provider);
                                        AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_FAIL, jsonobject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    initCountDownLatch.countDown();
                                }
                            });

                            // This event is posted after initSdk returns, so for a synchronous
                            // adapter it comes after the success or failure event.
                            try {
                                JSONObject jsonobject = new JSONObject();
                                jsonobject.put("appId", pConfig.getAppId());
                                jsonobject.put("provider", provider);
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT, jsonobject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            initCountDownLatch.countDown();
                        }

                    }

                    // With no providers, nothing is awaited and hasSuccess stays false, so failure
                    // is reported.
                    if (providers.length() > 0) {
                        initCountDownLatch.await();
                    }

                    if (hasSuccess) {
                        listener.onInitializationSuccess();
                    } else {
                        listener.onInitializationFailed();
                    }
                } catch (Exception e) {
                    listener.onInitializationFailed();
                    e.printStackTrace();
                }

            }
        }).start();

        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("adboxServer", config.getAdboxServerUrl());
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_CONFIG_INIT, jsonobject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adapters report their initialisation result through this interface. The manager counts its
     * latch down once per call, so its wait ends only after each started adapter has called one of
     * these methods.
     */
    public interface HInitListener {
        void onInitializationSuccess(AlriTraChannel channel);

        void onInitializationFailed(int errorCode, String errorMsg, AlriTraChannel channel);

    }


}

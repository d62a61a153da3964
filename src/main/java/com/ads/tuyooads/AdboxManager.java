/*
 * Holds the ad SDK's shared state as a lazily created singleton: the SdkConfig and Context from
 * init, device info, the current user id, a static table from provider names to AlriTraChannel
 * values, and a per-unit record of the channel whose last load failed. init must run before most
 * other calls, because initBiConfig, getAdid and postBIString read the config it stores.
 * prepareLoadParams combines the channels InitQueue marks as init-failed with the recorded load
 * failure into the JSON body that BannerManager posts to the server. postBIString sends analytics
 * events, starting a new thread for each call.
 */
package com.ads.tuyooads;

import android.content.Context;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.queue.InitQueue;
import com.alritra.component.network.android.TyDeviceInfo;
import com.alritra.component.network.report.ReportConfig;
import com.alritra.component.network.report.TyReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * AdboxManager是融合sdk的核心类，开放api
 */
public class AdboxManager {

    private static AdboxManager _instance;
    /**
     * Static so the static postBIString can read it; null until init.
     */
    private static SdkConfig _config;
    private static Context _context;
    private TyDeviceInfo _deviceInfo;
    /**
     * Sent as the BI user id; stays "0" until setUserId replaces it.
     */
    private String _userId = "0";

    private static final String TAG = "AdboxManager";

    /**
     * Filled by initProviderMap on every init. Writing the same thirteen keys again leaves its
     * size unchanged. Lookups in both directions go through this map.
     */
    public static Map<String, AlriTraChannel> providerMap = new HashMap<>();

    // channel 的加载失败的记录
    private Map<String, AlriTraChannel> preLoadFailChannel = Collections.synchronizedMap(new HashMap<>());

    private AdboxManager() {
    }

    /**
     * Synchronized so concurrent first calls, such as one from a loading thread and one from the
     * UI thread, still create only one instance.
     */
    public static synchronized AdboxManager getInstance() {
        if (_instance == null) {
            _instance = new AdboxManager();
        }
        return _instance;
    }

    /***
     * 初始化所需的参数
     * @param context
     * @param config
     */
    public void init(Context context, SdkConfig config) {
        // Order matters: initBiConfig reads _config, so initConfig must run first.
        initConfig(context, config);
        initDeviceInfo(context);
        initProviderMap();
        initBiConfig();
    }

    private void initConfig(Context context, SdkConfig config) {
        _context = context;
        _config = config;
    }

    private void initDeviceInfo(Context context) {
        _deviceInfo = TyDeviceInfo.newInstance(context);
    }

    private void initProviderMap() {
        // Keys are the provider names the server returns and that go into initBad/loadBad; values
        // are the channels used to pick an SDK.
        providerMap.put("Pangolin", AlriTraChannel.CHUANSANJIA);
        providerMap.put("AdMob", AlriTraChannel.ADMOB);
        providerMap.put("FaceBook", AlriTraChannel.FACEBOOK);
        providerMap.put("IronSource", AlriTraChannel.IRONSOURCE);
        providerMap.put("GDT", AlriTraChannel.GUANGDIANTONG);
        providerMap.put("Huawei", AlriTraChannel.HUAWEI);
        providerMap.put("Vivo", AlriTraChannel.VIVO);
        providerMap.put("Baidu", AlriTraChannel.BAIDU);
        providerMap.put("Oppo", AlriTraChannel.OPPO);
        providerMap.put("Applovin", AlriTraChannel.APPLOVIN);
        providerMap.put("Unity", AlriTraChannel.UNITY);
        providerMap.put("Vungle", AlriTraChannel.VUNGLE);
        providerMap.put("Chartboost", AlriTraChannel.CHARTBOOST);
    }

    private void initBiConfig() {
        // Rebuilt on every call so the report config carries the current _userId. The getters
        // dereference _config, so this needs init to have run.
        ReportConfig biConfig = new ReportConfig.Builder()
                .withClientId(_config.getClientId())
                .withCloudId(_config.getCloudId())
                .withGameId(_config.getGameId())
                .withUserId(_userId)
                .withBIServer(_config.getBiServerUrl())
                .build();
        TyReport.setReportConfig(biConfig);
    }

    public String getAdid() {
        // Returns "" before init instead of failing.
        if (_config != null) {
            return _config.getAdid();
        }
        return "";
    }

    /**
     * 外部调用，用户登录成功后需要调用此方法,更新用户id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        // Must follow init, since initBiConfig reads _config. The new id reaches reports only
        // through the rebuilt ReportConfig.
        _userId = userId;
        initBiConfig();
    }

    public String getUserId() {
        return _userId;
    }

    public TyDeviceInfo getDeviceInfo() {
        return _deviceInfo;
    }

    public String getProviderByChannel(AlriTraChannel channel) {
        // Reverse lookup by a linear scan of providerMap; returns null for a channel with no
        // entry, or for a null channel.
        String result = null;
        for (String key : providerMap.keySet()) {
            if (providerMap.get(key).equals(channel)) {
                result = key;
                break;
            }
        }
        return result;
    }

    public AlriTraChannel getChannelByProvider(String provider) {
        // Returns null for names not in the table, for example a provider string that
        // initProviderMap never added.
        return providerMap.get(provider);
    }

    /***
     * 加载广告，拼接参数，不代表最终成功
     * @return
     */
    public String prepareLoadParams(String slotId) {
        try {
            // 初始化的失败的渠道
            ArrayList<AlriTraChannel> initFailChannels = new ArrayList<>();
            // Fills the list with the channels that InitQueue records as having failed to
            // initialise.
            InitQueue.getInstance().getFailedQueue(initFailChannels);
            JSONArray arrayInit = new JSONArray();
            for (AlriTraChannel channel : initFailChannels) {
                arrayInit.put(AdboxManager.getInstance().getProviderByChannel(channel));
            }

            // 加载失败了的渠道
            JSONArray arrayLoad = new JSONArray();
            // Holds at most one entry, the channel stored by setLoadFailChannel for this slot id.
            // Example: after setLoadFailChannel("u1", X), loadBad is [name of X]; after
            // setLoadSuccessChannel("u1") it is [].
            AlriTraChannel loadFailChannel = AdboxManager.getInstance().getLoadFailChannel(slotId);
            if (loadFailChannel != null) {
                arrayLoad.put(AdboxManager.getInstance().getProviderByChannel(loadFailChannel));
            }

            // Hyphens are stripped from the local UUID, so "ab-cd" becomes "abcd".
            String uid = AdboxManager.getInstance().getDeviceInfo().getLocalUUID().replace("-", "").trim();
            JSONObject json = new JSONObject();
            json.put("uuid", uid);
            json.put("adid", AdboxManager.getInstance().getAdid());
            json.put("slotId", slotId);
            json.put("initBad", arrayInit);
            json.put("loadBad", arrayLoad);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on JSONException; BannerManager then posts this empty string as its request
        // body.
        return "";
    }

    /**
     * 广告加载失败的时候，调用
     *
     * @param unitId
     */
    public void setLoadFailChannel(String unitId, AlriTraChannel channel) {
        // The synchronized map is keyed by unit id. A later failure for the same unit replaces the
        // stored channel, so only the most recent one is reported.
        preLoadFailChannel.put(unitId, channel);
    }

    /**
     * 广告接口返回成功，加载成功的时候，调用
     *
     * @param unitId
     */
    public void setLoadSuccessChannel(String unitId) {
        // Removing the entry makes the next prepareLoadParams for this unit send an empty loadBad.
        preLoadFailChannel.remove(unitId);
    }

    /***
     * 返回通道
     * @return
     */
    public AlriTraChannel getLoadFailChannel(String unitId) {
        return preLoadFailChannel.get(unitId);
    }


    /**
     * 汇报BI
     */
    public static void postBIString(final int eventId, final JSONObject params) {
        try {
            // Adds adid to the caller's own JSONObject, changing it in place. Any exception here,
            // such as _config being null, is printed and the event is still sent.
            params.put("adid", _config.getAdid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new thread per call keeps the network report off the caller's thread, for example the
        // UI thread in BannerManager's load callback. The thread uses the same params object as
        // the caller.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                TyReport.newInstance(_context).reprot(String.valueOf(eventId), params);
            }
        });
        t.start();
    }

}

/*
 * Process-wide singleton holding the SDK's app settings and a snapshot of device details. Server,
 * clientId and appId are set through validating setters, and while unset their getters fall back
 * to string resources via Configs.str; cloud, game, channel and build values always come from
 * resources. init must run before the device getters, since it fills the status map they read from
 * and until then they return null.
 */
package com.alritra.alonesdk.internal.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.internal.data.server.ApiUtil;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;

public class AloneConfigImpl implements AloneConfig, DeviceConfig, StringConfig {

    private static final String KEY_UUID = "uuid";
    private static final String KEY_PHONE_MAKER = "phoneMaker";
    private static final String KEY_PHONE_MODEL = "phoneModel";
    private static final String KEY_PHONE_CARRIER = "phone_carrier";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_MAC = "mac";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_ANDROID_ID = "androidId";
    private static final String KEY_ICCID = "iccid";
    private static final String KEY_PKG = "pkg";
    private static final String KEY_VERSION = "version";
    private static final String KEY_VERSION_CODE = "versionCode";
    // 登陆大厅过的deviceID
    private static final String KEY_HALL_DEVICEID = "hallDeviceId";
    /**
     * Keyed by the KEY_ constants; written only in init, so calling init again overwrites every
     * entry with fresh reads.
     */
    private final HashMap<String, String> status = new HashMap<>();
    private String deviceId = "";
    private String mClientId;
    private String mAppId;
    private String mServer;
    private boolean mLogEnable;
    private boolean mBiLogEnable;
    private String mBiLogServer;

    private static final class CREATOR {
        private static final AloneConfigImpl INS = new AloneConfigImpl();
    }

    private AloneConfigImpl() {
    }

    public static AloneConfigImpl get() {
        return CREATOR.INS;
    }

    /**
     * The MAC is read once and used twice: hashed with md5 for KEY_DEVICE_ID and passed through
     * AlriTraUtil.encode for KEY_MAC. IMEI, IMSI, Android ID and ICCID are encoded the same way
     * before storing, and the integer version code is stored as its decimal string.
     */
    public void init(Context context) {
        String mac = CMacAddr2.get().getMac(context);
        status.put(KEY_UUID, CMacAddr2.get().getUuid(context));
        status.put(KEY_PHONE_MAKER, Build.MANUFACTURER);
        status.put(KEY_PHONE_MODEL, Build.MODEL);
        status.put(KEY_PHONE_CARRIER, Util.getPhoneType(context));
        status.put(KEY_DEVICE_ID, CMacAddr2.get().md5(mac));
        status.put(KEY_MAC, AlriTraUtil.encode(mac));
        status.put(KEY_IMEI, AlriTraUtil.encode(Http.getIMEI(context)));
        status.put(KEY_IMSI, AlriTraUtil.encode(Http.getIMSI(context)));
        status.put(KEY_ANDROID_ID, AlriTraUtil.encode(Http.getAndroidId(context)));
        status.put(KEY_ICCID, AlriTraUtil.encode(Http.getSimIccId(context)));
        status.put(KEY_PKG, Util.getPackageName(context));
        status.put(KEY_VERSION, Util.getVersionName(context));
        status.put(KEY_VERSION_CODE, String.valueOf(Util.getVersionCode(context)));
        // Stores the value CMacAddr2 returns at this moment; getMDeviceId itself asks CMacAddr2
        // again on each call instead of reading this entry.
        status.put(KEY_HALL_DEVICEID, getMDeviceId());

    }

    /**
     * Null or empty config yields the resource string, so for example mServer still null before
     * setServer makes getServer return R.string.ty_server_url.
     */
    private String getStringConfig(String config, int res) {
        return TextUtils.isEmpty(config) ? Configs.str(res) : config;
    }

    @Override
    public void setServer(String server) {
        // Rejects null, "" and the literal text "null" with IllegalArgumentException; setClientId
        // and setAppId apply the same rule.
        if (TextUtils.isEmpty(server) || TextUtils.equals("null", server)) {
            throw new IllegalArgumentException("invalidate server : " + server);
        }
        if (!server.endsWith("/")) {
            server += "/";
        }
        mServer = server;
    }

    @Override
    public String getServer() {
        return getStringConfig(mServer, R.string.ty_server_url);
    }

    @Override
    public void updateServer(String server) {
        // setServer runs first, so an invalid value throws before ApiUtil.refresh is reached and
        // the previous server stays in place.
        setServer(server);
        ApiUtil.refresh();
    }

    @Override
    public void setClientId(String clientId) {
        if (TextUtils.isEmpty(clientId) || TextUtils.equals("null", clientId)) {
            throw new IllegalArgumentException("invalidate clientId : " + clientId);
        }
        mClientId = clientId;
    }

    @Override
    public String getClientId() {
        return getStringConfig(mClientId, R.string.ty_clientId);
    }

    @Override
    public void setAppId(String appId) {
        if (TextUtils.isEmpty(appId) || TextUtils.equals("null", appId)) {
            throw new IllegalArgumentException("invalidate appId : " + appId);
        }
        mAppId = appId;
    }

    @Override
    public String getAppId() {
        return getStringConfig(mAppId, R.string.ty_appId);
    }

    /**
     * Both log flags start false and have no resource fallback.
     */
    @Override
    public void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    @Override
    public boolean isLogEnable() {
        return mLogEnable;
    }

    @Override
    public void setBiLogEnable(boolean enable) {
        mBiLogEnable = enable;
    }

    @Override
    public boolean isBiLogEnable() {
        return mBiLogEnable;
    }

    /**
     * Stored without validation or fallback, so getBiLogServer returns null until this is called.
     */
    @Override
    public void setBiLogServer(String biLogServer) {
        mBiLogServer = biLogServer;
    }

    @Override
    public String getBiLogServer() {
        return mBiLogServer;
    }

    /**
     * Read from resources on every call; there is no setter to override it.
     */
    @Override
    public String getCloudId() {
        return Configs.str(R.string.ty_cloudId);
    }

    @Override
    public String getGameId() {
        return Configs.str(R.string.ty_gameId);
    }

    @Override
    public String getMainChannel() {
        return Configs.str(R.string.main_channel_default);
    }

    @Override
    public String getSubChannel() {
        return Configs.str(R.string.sub_channel_default);
    }

    @Override
    public String getBuildNumber() {
        return Configs.str(R.string.buildNumber);
    }

    @Override
    public String getSubGameName() {
        return Configs.str(R.string.subGameName);
    }

    @Override
    public String getUUID() {
        return status.get(KEY_UUID);
    }

    @Override
    public String getDeviceName() {
        return status.get(KEY_PHONE_MODEL);
    }

    @Override
    public String getPhoneMaker() {
        return status.get(KEY_PHONE_MAKER);
    }

    /**
     * Returns what Util.getPhoneType gave in init, stored under the phone_carrier key.
     */
    @Override
    public String getPhoneType() {
        return status.get(KEY_PHONE_CARRIER);
    }

    /**
     * MD5 of the MAC taken in init, not the value from getMDeviceId.
     */
    @Override
    public String getDeviceId() {
        return status.get(KEY_DEVICE_ID);
    }

    @Override
    public String getMDeviceId() {
        return CMacAddr2.get().getMDeviceId();
    }

    @Override
    public String getMac() {
        return status.get(KEY_MAC);
    }

    @Override
    public String getIMEI() {
        return status.get(KEY_IMEI);
    }

    @Override
    public String getIMSI() {
        return status.get(KEY_IMSI);
    }

    @Override
    public String getAndroidId() {
        return status.get(KEY_ANDROID_ID);
    }

    @Override
    public String getICCID() {
        return status.get(KEY_ICCID);
    }

    @Override
    public String getPackageName() {
        return status.get(KEY_PKG);
    }

    @Override
    public String getVersionName() {
        return status.get(KEY_VERSION);
    }

    @Override
    public String getVersionCode() {
        return status.get(KEY_VERSION_CODE);
    }
}

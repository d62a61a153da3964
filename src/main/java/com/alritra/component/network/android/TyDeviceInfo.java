/*
 * Collects Android device, locale, screen, app-package and network facts and exposes each through
 * a getter, mostly as strings. One shared instance is built lazily through Holder the first time
 * newInstance runs, using the context stored just before. Locale, screen layout, display metrics
 * and time zone are captured once in the constructor, while Build fields, IDs, package info and
 * network type are read again on each call. getDeviceJsonObeject runs every getter and gathers the
 * results into one JSON string for reporting.
 */
package com.alritra.component.network.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用: 获取设备信息
 * @see Util
 * @see DeviceIdUtil
 * @see MacAddressUtil
 */
public class TyDeviceInfo {


    /**
     * Static so that newInstance can hand it to Holder before the singleton exists; each later
     * newInstance call replaces it, which changes what the package, ID and network getters read
     * but not the values already captured in the constructor.
     */
    private static Context deviceContext;
    private Locale locale;
    private DeviceIdUtil deviceIdUtil;
    private int screenLayout;
    private DisplayMetrics displayMetrics;
    private TimeZone tz;


    /**
     * Stores the context first because Holder's static initializer reads deviceContext; the
     * constructor runs only on the first call, and every later call returns that same instance.
     */
    public static TyDeviceInfo newInstance(Context context) {
        deviceContext = context;
        return Holder.singleton;
    }

    /**
     * 构造方法
     */
    private TyDeviceInfo(Context context) {
        deviceContext = context;
        Configuration config = deviceContext.getResources().getConfiguration();
        locale = Util.getLocale(config);
        deviceIdUtil = new DeviceIdUtil(deviceContext);


        screenLayout = config.screenLayout;

        WindowManager windowManager = (WindowManager) deviceContext.getSystemService(Context.WINDOW_SERVICE);
        // displayMetrics is assigned only inside this branch and stays null when the system
        // returns no window manager.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
        }

        // Captured once, so getTimeZone and getTimeZoneAbbreviation report the default zone at
        // construction time, not any later change of the device zone.
        this.tz = TimeZone.getDefault();

    }

    /**
     * Android系统版本号
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 机型
     */
    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 系统构建ID，bilog用
     */
    public String getBuildName() {
        return Build.ID;

    }

    /**
     * 返回系统语言
     */
    public String getLanguage() {
        return locale.getLanguage();
    }

    /**
     * 国家
     */
    public String getCountry() {
        return locale.getCountry();
    }

    /**
     * 设备类型
     */
    public String getDeviceType() {
        // Masks out only the size bits of screenLayout; for example SCREENLAYOUT_SIZE_LARGE gives
        // "tablet", while an undefined size falls to the default branch and yields null.
        int screenSize = screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "phone";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "tablet";
            default:
                return null;
        }
    }

    /**
     * 获取硬件名称
     */
    public String getHardwareName() {
        return Build.HARDWARE;
    }

    /**
     * 获取ANDROID ID
     */
    public String getAndroidId() {
        return Util.getAndroidId(deviceContext);
    }

    /**
     * 获取Mac地址
     */
    public String getMacAddress() {
        return MacAddressUtil.getMacAddress(deviceContext);
    }


    /**
     * 获取UUID
     */
    public String getLocalUUID() {
        return deviceIdUtil.getLocalUUID();
    }

    /**
     * 获取设备id
     */
    public String getDeviceId() {
        return deviceIdUtil.getDeviceId();
    }

    /**
     * 获取sdk版本号
     */
    public String getApiLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 获取包名
     */
    public String getPackageName() {
        return deviceContext.getPackageName();
    }

    /**
     * 获取版本名字
     * e.g.1.1.8
     */
    public String getAppVersionName() {
        try {
            // Any failure, such as the package not being found, yields null instead of an
            // exception.
            return deviceContext.getPackageManager()
                    .getPackageInfo(deviceContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 拿到版本code
     * e.g.：118
     */
    public String getAppVersionCode() {
        try {
            // The int versionCode is turned into text, e.g. 118 becomes "118"; any failure yields
            // null.
            return String.valueOf(deviceContext.getPackageManager()
                    .getPackageInfo(deviceContext.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 手机制造商
     */
    public String getPhoneMaker() {
        return Build.MANUFACTURER;
    }

    /**
     * 手机型号
     */
    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 电信运营商
     */
    public String getPhoneType() {
        return DeviceIdUtil.getPhoneType(deviceContext);
    }

    /**
     * 客户端ip地址
     */
    public String getPhoneIp() {
        return DeviceIdUtil.getHostIp();
    }

    /**
     * 时区名称
     * e.g：Asia/Shanghai
     */
    public String getTimeZone() {
        return tz.getID();
    }

    /**
     * 获取时区缩写，大写
     * e.g：CST
     */
    public String getTimeZoneAbbreviation() {
        // Uses the daylight-saving short name when the current moment falls in daylight time,
        // otherwise the standard short name.
        return tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
    }

    /**
     * 屏幕密度
     */
    public String getScreenDensity() {
        // Locale.US keeps a dot as the decimal separator whatever the device language, and two
        // decimals are always shown, e.g. density 1.5 gives "1.50".
        return String.format(Locale.US, "%.2f", displayMetrics.density);
    }

    /**
     * 屏幕宽度
     */
    public String getDisplayWidth() {
        return String.valueOf(displayMetrics.widthPixels);
    }

    /**
     * 屏幕高度
     */
    public String getDisplayHeight() {
        return String.valueOf(displayMetrics.heightPixels);
    }

    /**
     * cpu核心个数
     */
    public String getDeviceCpuCores() {
        // Math.max guarantees the result is at least "1" even if the runtime reports zero
        // processors.
        return String.valueOf(Math.max(Runtime.getRuntime().availableProcessors(), 1));
    }

    /**
     * 确认网络类型
     * 统计服务器上的约定：
     * 返回0是未知状态，服务器无法确认当前网络类型：
     * 返回1，2,3,4分别对应wifi/2G/3G/4G；
     */
    public int getNetworkType4BiLog() {
        String networkType = DeviceIdUtil.getNetworkType(deviceContext);
        // Maps the text label from DeviceIdUtil to the numeric code the report server expects;
        // "mobile" gives 5, while "none", null or any other label give 0.
        if ("wifi".equals(networkType)) {
            return 1;
        } else if ("2G".equals(networkType)) {
            return 2;
        } else if ("3G".equals(networkType)) {
            return 3;
        } else if ("4G".equals(networkType)) {
            return 4;
        } else if ("mobile".equals(networkType)) {
            return 5;
        } else if ("none".equals(networkType)) {
            return 0;
        }
        return 0;
    }

    /**
     * 获得设备json对象
     *
     * @return json string
     */
    public String getDeviceJsonObeject() {

        // Calling each getter in turn performs every lookup, including the package and network
        // queries; with Android's JSONObject a null value removes the key, so getters that return
        // null (deviceType, app version) leave their key out.
        JSONObject deviceJsonObj = new JSONObject();
        try {
            deviceJsonObj.put("osVersion", getOsVersion());
            deviceJsonObj.put("osName", getOsName());
            deviceJsonObj.put("apiLevel", getApiLevel());
            deviceJsonObj.put("deviceName", getDeviceName());
            deviceJsonObj.put("buildName", getBuildName());
            deviceJsonObj.put("language", getLanguage());
            deviceJsonObj.put("country", getCountry());
            deviceJsonObj.put("deviceType", getDeviceType());
            deviceJsonObj.put("hardwareName", getHardwareName());
            deviceJsonObj.put("androidId", getAndroidId());
            deviceJsonObj.put("macAddress", getMacAddress());
            deviceJsonObj.put("deviceId", getDeviceId());
            deviceJsonObj.put("uuid", getLocalUUID());
            deviceJsonObj.put("packageName", getPackageName());
            deviceJsonObj.put("timeZoneAbbreviation", getTimeZoneAbbreviation());
            deviceJsonObj.put("timeZoneName", getTimeZone());
            deviceJsonObj.put("appVersionName", getAppVersionName());
            deviceJsonObj.put("appVersionCode", getAppVersionCode());
            deviceJsonObj.put("screenDensity", getScreenDensity());
            deviceJsonObj.put("screenWidth", getDisplayWidth());
            deviceJsonObj.put("screenHeight", getDisplayHeight());
            deviceJsonObj.put("cpuCores", getDeviceCpuCores());
            // Stored as an int, unlike the other values, which are strings.
            deviceJsonObj.put("networkType", getNetworkType4BiLog());
            deviceJsonObj.put("phoneMaker", getPhoneMaker());
            deviceJsonObj.put("phoneModel", getPhoneModel());
            deviceJsonObj.put("phoneType", getPhoneType());
            deviceJsonObj.put("clientIp", getPhoneIp());
            return deviceJsonObj.toString();
        } catch (JSONException e) {
            // A JSONException part way through still returns the fields that were added before it.
            return deviceJsonObj.toString();
        }
    }

    /**
     * 操作系统
     */
    public String getOsName() {
        return "Android";
    }


    /**
     * Initialization-on-demand holder: the class loads, and the constructor runs, on first access
     * to singleton, which newInstance triggers only after setting deviceContext.
     */
    private static class Holder {
        private static TyDeviceInfo singleton = new TyDeviceInfo(deviceContext);
    }


}

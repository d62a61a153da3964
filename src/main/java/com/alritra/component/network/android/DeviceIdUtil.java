/*
 * Collects device and network facts: a per-install id, the android id, operator name, local IPv4
 * address and network kind. The instance methods use the context given at construction, while the
 * static ones take a context per call. getDeviceId falls back to getLocalUUID, which creates and
 * stores a random UUID the first time it finds none.
 */
package com.alritra.component.network.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceIdUtil {

    private final Context context;

    public DeviceIdUtil(Context context) {
        this.context = context;
    }

    /** A random id made once per install and kept in the preferences (the ad and the account sdk share it). */
    public String getLocalUUID() {
        // Locked on the class so two instances cannot each create a different uuid; apply updates
        // the in-memory preferences at once, so the next caller reads the stored value.
        synchronized (DeviceIdUtil.class) {
            SharedPreferences sp = context.getSharedPreferences("ty_device_info", Context.MODE_PRIVATE);
            String uuid = sp.getString("uuid", null);
            // Null and empty both count as missing.
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                sp.edit().putString("uuid", uuid).apply();
            }
            return uuid;
        }
    }

    /** The android id, or the local uuid where the system gives none. */
    public String getDeviceId() {
        String androidId = Util.getAndroidId(context);
        // A null or empty android id falls back to the stored uuid.
        return TextUtils.isEmpty(androidId) ? getLocalUUID() : androidId;
    }

    /** Name of the mobile network operator, "" when there is none. */
    public static String getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // Returns "" when there is no telephony service or no operator name.
        return name == null ? "" : name;
    }

    /** First IPv4 address of this device that is not the loopback one. */
    public static String getHostIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and IPv6
            // addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing ends in the same "" as finding no address.
            e.printStackTrace();
        }
        return "";
    }

    /** "wifi", "2G", "3G", "4G", "mobile" (other mobile kinds), "none", or the name of another kind of network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service is treated like having no network.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any network that is neither wifi nor mobile returns the system's name for its type.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            // Subtypes not listed here, such as NETWORK_TYPE_NR, fall back to "mobile".
            default:
                return "mobile";
        }
    }
}

package com.alritra.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class CMacAddr2 {
    private static final CMacAddr2 INSTANCE = new CMacAddr2();
    private String uuid = "";

    public static CMacAddr2 get() {
        return INSTANCE;
    }

    // MAC of wlan0, else the one WifiManager reports, else "".
    @SuppressLint("HardwareIds")
    public String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] addr = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && addr != null && addr.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : addr) {
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    // A random id made once per install and kept in shared preferences.
    public String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("alritra_device", Context.MODE_PRIVATE);
        uuid = sp.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public String md5(String str) {
        return MD5Util.MD5(str);
    }

    // Device id sent to the servers: stable per install, taken from the uuid read in getUuid.
    public String getMDeviceId() {
        return md5(uuid);
    }
}

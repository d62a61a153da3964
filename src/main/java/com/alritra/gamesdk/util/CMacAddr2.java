package com.alritra.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.alritra.component.network.android.DeviceIdUtil;
import com.alritra.component.network.android.MacAddressUtil;

public class CMacAddr2 {
    private static final CMacAddr2 INSTANCE = new CMacAddr2();
    private String uuid = "";

    public static CMacAddr2 get() {
        return INSTANCE;
    }

    // MAC of wlan0, else the one WifiManager reports, else "".
    @SuppressLint("HardwareIds")
    public String getMac(Context context) {
        String mac = MacAddressUtil.getMacAddress(context);
        if (!mac.isEmpty()) {
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    // The install's random id (kept by DeviceIdUtil).
    public String getUuid(Context context) {
        uuid = new DeviceIdUtil(context).getLocalUUID();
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

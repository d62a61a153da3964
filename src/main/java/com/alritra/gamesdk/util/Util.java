/*
 * Static device and app queries, mostly delegated to the network component's helpers;
 * checkPermission is the one method with logic of its own.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.alritra.component.network.android.DeviceIdUtil;
import com.alritra.component.network.android.TyDeviceInfo;

public class Util {
    // True when every permission is granted.
    public static boolean checkPermission(Context context, String[] permissions, String requestType) {
        for (String permission : permissions) {
            // Checks against this process's pid and uid and stops at the first denied permission,
            // logging it with requestType; an empty array returns true.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                SDKLog.i("permission " + permission + " not granted for " + requestType);
                return false;
            }
        }
        return true;
    }

    // Name of the carrier.
    public static String getPhoneType(Context context) {
        return DeviceIdUtil.getPhoneType(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        // A new TyDeviceInfo is built on each call; the version name and code are both returned as
        // strings.
        return TyDeviceInfo.newInstance(context).getAppVersionName();
    }

    public static String getVersionCode(Context context) {
        return TyDeviceInfo.newInstance(context).getAppVersionCode();
    }

    // BI server convention: 0 unknown/none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 other mobile.
    public static int getNetworkType4BiLog(Context context) {
        return TyDeviceInfo.newInstance(context).getNetworkType4BiLog();
    }
}

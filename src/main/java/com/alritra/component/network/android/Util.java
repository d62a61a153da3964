/*
 * Small platform helpers used by the network component.
 */
package com.alritra.component.network.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class Util {

    public static Locale getLocale(Configuration config) {
        // Android N added a locale list whose first entry is the primary locale; older versions
        // only have config.locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    public static String getAndroidId(Context context) {
        // DeviceIdUtil.getDeviceId treats a null or empty result as missing.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

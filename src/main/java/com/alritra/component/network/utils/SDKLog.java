/*
 * Android logging switch of the network component; debug(false) drops all output.
 */
package com.alritra.component.network.utils;

import android.util.Log;

public class SDKLog {
    private static final String TAG = "TyNetwork";
    /**
     * On by default; both i and e check it.
     */
    private static boolean isLog = true;

    public static void debug(boolean isLog) {
        SDKLog.isLog = isLog;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        if (isLog) {
            Log.e(TAG, msg);
        }
    }
}

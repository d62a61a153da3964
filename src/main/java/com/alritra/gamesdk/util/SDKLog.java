/*
 * Thin wrappers over android.util.Log that stamp messages with the AloneSdk tag; only i has an
 * overload taking the caller's own tag.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

public class SDKLog {
    private static final String TAG = "AloneSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        // Passes the throwable so its stack trace is logged too.
        Log.e(TAG, msg, e);
    }
}

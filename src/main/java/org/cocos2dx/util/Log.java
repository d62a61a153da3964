package org.cocos2dx.util;

// Android-style logging for the JS bridge classes.
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    // A condition the developer must see, logged as a marked error.
    public static void Alert(String tag, String msg) {
        android.util.Log.e(tag, "[ALERT] " + msg);
    }
}

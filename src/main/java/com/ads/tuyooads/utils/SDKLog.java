/*
 * Static logging front end over android.util.Log, gated by one process-wide flag that starts as
 * true and is replaced by debug. Messages logged without a tag get one built from the calling
 * code's stack frame.
 */
package com.ads.tuyooads.utils;

import android.text.TextUtils;
import android.util.Log;

public class SDKLog {
    private static boolean isLog = true;

    public static boolean bLog() {
        return isLog;
    }

    public static void debug(boolean isLog) {
        SDKLog.isLog = isLog;
    }


    public static void i(String msg) {
        if (bLog()) {
            Log.i(SDKLog.getTag(), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (bLog()) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (bLog()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        if (bLog()) {
            Log.e(SDKLog.getTag(), msg);
        }
    }

    private static String getClassName(Class<?> clazz) {
        String name = "";
        if (clazz != null) {
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                name = clazz.getSimpleName();
            } else {
                // Anonymous classes have an empty simple name, so the enclosing class is used
                // instead. For example, a call from the anonymous lifecycle callback in
                // ThirdSDKWrapper yields ThirdSDKWrapper.
                name = getClassName(clazz.getEnclosingClass());
            }
        }

        return name;
    }

    // Builds a tag from the first stack frame outside this class after it has been entered
    private static String getTag() {
        String logClassName = SDKLog.class.getName();
        boolean insideLogClass = false;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // Frames before the first SDKLog frame come from capturing the stack and are skipped.
        // Because the check uses startsWith, nested SDKLog classes also count as inside. The first
        // frame after them is the caller, giving a tag such as [SDKLOG]:
        // [ThirdSDKWrapper:onActivityCreated:N]: .
        for (StackTraceElement element : stackTrace) {
            try {
                if (insideLogClass) {
                    if (!element.getClassName().startsWith(logClassName)) {
                        return "[SDKLOG]: [" + getClassName(Class.forName(element.getClassName())) + ":" + element.getMethodName() + ":" + element.getLineNumber() + "]: ";
                    }
                } else if (element.getClassName().startsWith(logClassName)) {
                    insideLogClass = true;
                }
            } catch (ClassNotFoundException e) {
                // A frame whose class cannot be loaded is skipped, and the search moves on to the
                // next frame.
                ;
            }
        }

        // Reached when no frame after the SDKLog frames resolves to a loadable class.
        return "[SDKLOG]: ";
    }
}

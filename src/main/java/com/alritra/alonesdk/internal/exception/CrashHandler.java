/*
 * Installed as the default handler, it logs each uncaught exception and then passes it to the
 * handler it replaced.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.gamesdk.util.SDKLog;

/** Logs uncaught exceptions before the previous handler (the system's) deals with them. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefault;

    private CrashHandler() {
    }

    public static CrashHandler get() {
        return CREATOR.INS;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeated init returns here; otherwise mDefault would become this handler and
        // delegation would loop.
        if (current == this) return;
        mDefault = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        SDKLog.e("uncaught exception in thread " + t.getName() + " : " + e, e);
        // With no earlier handler, the exception is only logged.
        if (mDefault != null) mDefault.uncaughtException(t, e);
    }

    private static final class CREATOR {
        private static final CrashHandler INS = new CrashHandler();
    }
}

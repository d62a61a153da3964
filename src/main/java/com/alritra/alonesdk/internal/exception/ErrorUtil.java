/*
 * Logs throwables and builds failure messages: info("guest login failed", r) with info bad and
 * code 3 gives guest login failed : bad (3).
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.gamesdk.util.SDKLog;

public class ErrorUtil {

    public static void printStacktrace(Throwable e) {
        SDKLog.e(e.getClass().getName() + " : " + e.getMessage(), e);
    }

    /** The server's explanation of a failed result, for error messages. */
    static String info(String what, Result<?> result) {
        // A null result gives the text no reply.
        if (result == null) return what + " : no reply";
        return what + " : " + result.getInfo() + " (" + result.getCode() + ")";
    }
}

/*
 * Each getter asks TelephonyManager or a network helper for one identifier and maps null to an
 * empty string. The telephony getters also turn a SecurityException into an empty string.
 */
package com.alritra.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

// Device identifiers; "" when the system refuses or has none (no permission, no SIM).
@SuppressLint({"MissingPermission", "HardwareIds"})
public class Http {
    public static String getIMEI(Context context) {
        try {
            // Only SecurityException is caught here; any other runtime failure still reaches the
            // caller.
            return nonNull(telephony(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            return nonNull(telephony(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSimIccId(Context context) {
        try {
            return nonNull(telephony(context).getSimSerialNumber());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // The Android id needs no telephony permission here, so only null is mapped, with no
        // exception handling.
        return nonNull(com.alritra.component.network.android.Util.getAndroidId(context));
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String s) {
        // Callers can rely on a non-null string, which they can concatenate or compare without
        // checks.
        return s == null ? "" : s;
    }
}

/*
 * Reads the hardware address of the interface named wlan0 and formats it as colon-separated hex,
 * or returns "" when there is none.
 */
package com.alritra.component.network.android;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {

    /** Hardware address of the wifi interface, "" when there is none. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // The name match ignores case, and interfaces without a hardware address are
                // skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // %02X prints each byte as two uppercase digits, negatives as their unsigned
                    // value; the bytes 0x0A and -1 give "0A:FF".
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

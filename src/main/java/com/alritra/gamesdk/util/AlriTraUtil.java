/*
 * encode and decode are inverses: decode undoes the base64 step, then applies the same
 * repeating-key XOR, which restores each byte because XOR with the same key byte cancels out.
 */
package com.alritra.gamesdk.util;

import java.nio.charset.StandardCharsets;

// Reversible obfuscation: UTF-8 bytes XORed with a fixed key, then base64.
public class AlriTraUtil {
    private static final byte[] KEY = "nicai.alritra".getBytes(StandardCharsets.UTF_8);

    public static String encode(String str) {
        return Base64.encode(xor(str.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decode(String str) {
        return new String(xor(Base64.decode(str)), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // The key repeats every KEY.length bytes; the array is changed in place and returned.
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }
}

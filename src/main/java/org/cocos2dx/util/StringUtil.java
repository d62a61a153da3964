package org.cocos2dx.util;

import com.alritra.gamesdk.util.Base64;

public class StringUtil {
    // Single-line base64, so the result can sit inside a JS string literal.
    public static String base64String(byte[] data) {
        // Goes through Base64.encode with NO_WRAP, so there are no line breaks to escape.
        return Base64.encode(data);
    }
}

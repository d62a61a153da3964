/*
 * Builds and reads the string maps that carry extra login parameters. Password and SMS logins put
 * the phone number, the secret and an auto-login flag under fixed keys, and getExtraAuto reads
 * that flag back; the flag is stored as the text of a boolean so the map stays String to String.
 */
package com.alritra.alonesdk.internal.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;

public class LoginUtil {
    public static final String LOGIN_TYPE_SMS = "mobile_sms";
    public static final String LOGIN_TYPE_PWD = "mobile_pwd";
    public static final String SNS_TYPE_MOBILE = "mobile";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_SMS = "sms";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_AUTO = "auto";
    public static final String KEY_SNS_TOKEN = "snsToken";

    @NonNull
    public static HashMap<String, String> genPwdExtra(String mobile,
                                                      String pwd,
                                                      boolean auto) {
        // Each call returns a new map, so a caller can change entries without affecting other
        // logins; auto becomes "true" or "false".
        HashMap<String, String> pwdExtra = new HashMap<>();
        pwdExtra.put(KEY_MOBILE, mobile);
        pwdExtra.put(KEY_PWD, pwd);
        pwdExtra.put(KEY_AUTO, String.valueOf(auto));
        return pwdExtra;
    }

    @NonNull
    public static HashMap<String, String> genSmsExtra(String mobile,
                                                      String sms,
                                                      boolean auto) {
        HashMap<String, String> smsExtra = new HashMap<>();
        smsExtra.put(KEY_MOBILE, mobile);
        smsExtra.put(KEY_SMS, sms);
        smsExtra.put(KEY_AUTO, String.valueOf(auto));
        return smsExtra;
    }

    public static HashMap<String, String> genAutoExtra(boolean isAutoLogin) {
        HashMap<String, String> autoExtra = new HashMap<>();
        autoExtra.put(KEY_AUTO, String.valueOf(isAutoLogin));
        return autoExtra;
    }

    public static boolean getExtraAuto(HashMap<String, String> extra) {
        // Defaults to auto-login: a null or empty map, or a missing or empty "auto" value, yields
        // true. Any other text is parsed ignoring case, so "TRUE" gives true while "yes" gives
        // false.
        boolean isAutoLogin = true;
        if (extra != null && extra.size() > 0) {
            String auto = extra.get(KEY_AUTO);
            if (!TextUtils.isEmpty(auto)) {
                isAutoLogin = Boolean.valueOf(auto);
            }
        }
        return isAutoLogin;
    }
}

package com.alritra.alonesdk.login;

import java.util.HashMap;

/** Who the user is for a login type: the server account is "snsType:indentity". */
public class IdentityInfo {
    /** Login type (SDK name), e.g. tyGuest, mobile_sms, wechat. */
    public String type;
    public String snsType;
    public String indentity;
    /** Extra request fields sent to the server with the identity (e.g. snsToken). */
    public HashMap<String, String> ids;
    /** What the login was started with (mobile, sms, pwd, auto). */
    public HashMap<String, String> extras;

    @Override
    public String toString() {
        return "IdentityInfo{type='" + type + "', snsType='" + snsType + "', indentity='" + indentity
                + "', ids=" + (ids == null ? null : ids.keySet()) + ", extras=" + (extras == null ? null : extras.keySet()) + '}';
    }
}

package com.alritra.alonesdk.internal.data.info;

/** changePassword: a fresh token for the account. */
public class ResetPwdInfo {
    /**
     * The only field of this reply type.
     */
    public String token;
}

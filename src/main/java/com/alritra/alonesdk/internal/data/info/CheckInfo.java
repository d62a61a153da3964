package com.alritra.alonesdk.internal.data.info;

/** accountExistCheck: exist is 1 when an account has the identity. */
public class CheckInfo {
    public int exist;
}

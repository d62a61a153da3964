package com.alritra.alonesdk.login;

/** Purpose of a verification code; its ordinal is the "type" the server receives. */
public enum SmsCodeType {
    LOGIN, REGISTER, RESET_PWD, BIND
}

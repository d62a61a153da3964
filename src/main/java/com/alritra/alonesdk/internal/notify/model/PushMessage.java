package com.alritra.alonesdk.internal.notify.model;

/** A push message handed to the game's push listener. */
public class PushMessage {
    public String alert;
    public String typushid;
    public String payload;
    public String state;
}

package com.alritra.alonesdk.internal.share.weChat;

/** Outcome of a share: the share type and whether it succeeded. */
public class ShareResult {
    public String type;
    /**
     * Defaults to false, so a result never filled in reads as a failure.
     */
    public boolean status;
}

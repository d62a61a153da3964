/*
 * Plain holder of share content: a kind, title, description, body and an untyped map of extra
 * values. SdkInvoker's share methods hand it unchanged to the chosen share SDK.
 */
package com.alritra.alonesdk.internal.event;

import java.util.Map;

public class ShareData {

    public String type;
    public String title;
    public String desc;
    public String content;
    public Map extra;

    public ShareData(){}
    public ShareData(String type, String title, String desc, String content, Map extra) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.content = content;
        this.extra = extra;
    }

    /**
     * Leaves extra null, so any reader of extra must handle null.
     */
    public ShareData(String type, String title, String desc, String content) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.content = content;
    }
}

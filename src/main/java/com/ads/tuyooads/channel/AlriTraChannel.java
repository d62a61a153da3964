/*
 * Lists the ad networks the SDK can route to, each tied to a lowercase string key that the
 * managers use to look up SDK wrappers and to key their maps.
 */
package com.ads.tuyooads.channel;

import java.util.HashSet;
import java.util.Set;

/**
 * 广告渠道枚举
 */
public enum AlriTraChannel {

    // 百度
    BAIDU("baidu"),
    // 广点通
    GUANGDIANTONG("gdt"),
    // 穿山甲
    CHUANSANJIA("pangolin"),
    // facebook
    FACEBOOK("fbads"),
    // admob
    ADMOB("admob"),
    // ironsource
    IRONSOURCE("ironsource"),

    OPPO("oppo"),
    VIVO("vivo"),
    HUAWEI("huawei"),
    APPLOVIN("applovin"),
    UNITY("unity"),
    VUNGLE("vungle"),
    CHARTBOOST("chartboost");


    private String channel;

    AlriTraChannel(String channel) {
        this.channel = channel;
    }


    public String getChannel() {
        return channel;
    }

    /**
     * Builds a new set from every constant's key on each call. The 13 keys are distinct, so the
     * set always holds 13 entries.
     */
    public Set<String> getAllChannle(){
        Set<String> allChannel = new HashSet<>();
        for (AlriTraChannel alriTraChannel : AlriTraChannel.values()) {
            allChannel.add(alriTraChannel.channel);
        }
        return allChannel;
    }
}

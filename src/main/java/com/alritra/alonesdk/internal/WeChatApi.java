/*
 * Turns share requests into WeixinShareData objects and publishes them on RxBus under the
 * WEIXIN_SHARE_URL or WEIXIN_SHARE_PICTURE topic; the sending itself is left to whatever
 * subscribes. Each method returns true straight after publishing, without checking any outcome.
 */
package com.alritra.alonesdk.internal;

import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.event.WeixinShareData;
import com.alritra.gamesdk.util.SDKLog;

public class WeChatApi {

    /**
     * Holder class: the JVM creates the single instance on the first call to get(), lazily and
     * without extra locking.
     */
    private static final class CREATOR {
        private static final WeChatApi API = new WeChatApi();
    }

    public static WeChatApi get() {
        return CREATOR.API;
    }

    public boolean SendApp(String title, String des, int picRes, String url, int type) {
        SDKLog.i("SendApp title=" + title + " picRes=" + picRes + " type=" + type);
        WeixinShareData.UrlData data = new WeixinShareData.UrlData();
        data.des = des;
        data.title = title;
        data.picRes = picRes;
        data.url = url;
        data.type = type;
        RxBus.get().publish("WEIXIN_SHARE_URL", data);
        return true;
    }

    /**
     * Path variant of SendApp: picRes is forced to 0 and the image is carried as a file path on
     * the same URL topic.
     */
    public boolean SendApp(String title, String des, String picResPath, String url, int type) {
        SDKLog.i("SendApp title=" + title + " picResPath=" + picResPath + " type=" + type);
        WeixinShareData.UrlData data = new WeixinShareData.UrlData();
        data.des = des;
        data.title = title;
        data.picRes = 0;
        data.picResPath = picResPath;
        data.url = url;
        data.type = type;
        RxBus.get().publish("WEIXIN_SHARE_URL", data);
        return true;
    }

    public boolean SendPicToWeChat(String title, String des, int picRes, String picPath, int type) {
        WeixinShareData.PicData data = new WeixinShareData.PicData();
        data.type = type;
        data.path = picPath;
        RxBus.get().publish("WEIXIN_SHARE_PICTURE", data);
        return true;
    }

}

package org.cocos2dx.sdk;

import com.alritra.alonesdk.internal.event.ShareData;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.util.Log;

/**
 * Shares a link through the share SDK named by type, with a thumbnail from picResPath (or the picRes resource id);
 * scene 0 is the WeChat timeline, otherwise a chat.
 */
class shareUrl implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String url = map.get("url").toString();
            Map<String, Object> extra = new HashMap<>();
            extra.put("url", url);
            extra.put("picResPath", (String) map.get("picResPath"));
            int picRes = 0;
            // picRes is optional and defaults to 0. url, scene, type, title and desc have to be
            // present.
            if (map.containsKey("picRes"))
                picRes = (int) Double.parseDouble(map.get("picRes").toString());
            extra.put("picRes", picRes);
            extra.put("scene", (int) Double.parseDouble(map.get("scene").toString()));
            SDKDelegate.shareUrl(new ShareData(map.get("type").toString(), map.get("title").toString(),
                    map.get("desc").toString(), url, extra));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

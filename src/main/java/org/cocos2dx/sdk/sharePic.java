package org.cocos2dx.sdk;

import com.alritra.alonesdk.internal.event.ShareData;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.util.Log;

/**
 * Shares a picture through the share SDK named by type; scene 0 is the WeChat timeline, otherwise a chat.
 */
class sharePic implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String path = map.get("path").toString();
            Map<String, Object> extra = new HashMap<>();
            extra.put("path", path);
            extra.put("scene", (int) Double.parseDouble(map.get("scene").toString()));
            SDKDelegate.sharePic(new ShareData(map.get("type").toString(), "", "", path, extra));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

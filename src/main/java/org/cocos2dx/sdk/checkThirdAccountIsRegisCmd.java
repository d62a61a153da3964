package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

/**
 * Whether the third-party account is registered; with a userId, logs in with it or binds it to that user.
 */
class checkThirdAccountIsRegisCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String type = map.get("type").toString();
            if (map.containsKey("userId")) {
                SNSDelegate.getInstance().checkThirdAccountIsRegis(type, map.get("userId").toString());
            } else {
                SNSDelegate.getInstance().checkThirdAccountIsRegis(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

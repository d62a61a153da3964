/*
 * Reads type as a string and passes it to the SNS delegate's LoginByThirdSDKCmd; a missing type is
 * caught and printed, and no login starts.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class LoginByThirdSDKCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String type = map.get("type").toString();
            SNSDelegate.getInstance().LoginByThirdSDKCmd(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Requests an auth code through the SNS delegate's GetAuthCode using the map's phoneNumber and
 * type strings.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class GetAuthCodeCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String phoneNumber = map.get("phoneNumber").toString();
            String type = map.get("type").toString();
            SNSDelegate.getInstance().GetAuthCode(phoneNumber, type);
        } catch (Exception e) {
            // A missing phoneNumber or type is caught here, so no code request is made.
            e.printStackTrace();
        }
    }
}

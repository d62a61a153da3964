/*
 * Passes the loginType string to the SNS delegate's LoginByType; if loginType is absent the
 * exception is printed and no login starts.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class LoginByTypeCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String loginType = map.get("loginType").toString();
            SNSDelegate.getInstance().LoginByType(loginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

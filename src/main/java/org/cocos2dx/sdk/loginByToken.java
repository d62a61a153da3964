/*
 * Forwards a token login: the token and type from the command map go, as strings, to SNSDelegate's
 * loginByToken.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class loginByToken implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            // A missing key throws here, and the catch below only prints it.
            String token = map.get("token").toString();
            String type = map.get("type").toString();
            SNSDelegate.getInstance().loginByToken(token, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Command that runs SNSDelegate.freshLocalIdentity; the map is read only for the log line, and any
 * exception is printed and swallowed.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class freshLocalIdentitySDKCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            SNSDelegate.getInstance().freshLocalIdentity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package org.cocos2dx.sdk;

import java.util.Map;

// One command the JS side sends through SDKManager.callSDKFunction; map holds the command's JSON fields.
interface SDKCmd {
    String TAG = "SDKCmd";

    void run(Map<String, Object> map);
}

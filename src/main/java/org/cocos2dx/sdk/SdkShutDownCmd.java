/*
 * Reads sdkName from the command map and asks the framework helper to shut that SDK down.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.javascript.FrameworkHelper;

class SdkShutDownCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        String sdkname = map.get("sdkName").toString();
        FrameworkHelper.sdkShutDown(sdkname);
    }
}

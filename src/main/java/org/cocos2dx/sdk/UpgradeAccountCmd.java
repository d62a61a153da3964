/*
 * Only logs the command name; any exception raised while logging is printed.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class UpgradeAccountCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
        Log.i(SDKManager.TAG,"run-map:"+map.get("cmd"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

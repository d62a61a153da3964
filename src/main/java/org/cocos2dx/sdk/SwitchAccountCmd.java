/*
 * Switches accounts by passing the command's userId, as text, to the social delegate.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

/**
 * 切换账号
 *
 */

class SwitchAccountCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
        Log.i(SDKManager.TAG,"run-map:"+map.get("cmd"));
        // A missing userId is caught below and printed, so no switch happens.
        String param = map.get("userId").toString();
        SNSDelegate.getInstance().SwitchAccount(param);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

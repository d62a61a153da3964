/*
 * Logs the command and asks the social delegate to unregister its home-key receiver; exceptions
 * are printed, not passed on.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class UnregisterHomeKeyReceiverCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
        Log.i(SDKManager.TAG,"run-map:"+map.get("cmd"));
        SNSDelegate.getInstance().unregisterHomeKeyReceiver();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

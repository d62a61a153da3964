/*
 * Logs the command name, then passes the command's url field to the social delegate's
 * setPreHeadUrl.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class SetUserPreHeadUrlCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.i(SDKManager.TAG,"run-map:"+map.get("cmd"));
        String url = map.get("url").toString();
        SNSDelegate.getInstance().setPreHeadUrl(url);
    }
}

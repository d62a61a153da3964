/*
 * Logs the command name and the url field; a missing url, or any other exception, is caught
 * silently.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class ShowForumCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
        Log.i(SDKManager.TAG,"run-map:"+map.get("cmd"));
        String url = map.get("url").toString();
        Log.i(SDKManager.TAG,"url:"+url);
        }catch (Exception e){
            
        }
    }
}

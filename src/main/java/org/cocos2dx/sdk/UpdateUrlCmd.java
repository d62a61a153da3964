/*
 * Passes the url field, as text, to the social delegate's updateServer; a missing url throws back
 * to the dispatcher.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

/**
 * 更新当前连接区服
 *
 */

class UpdateUrlCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.i(SDKManager.TAG,"run-map:"+map.get("cmd"));
        String param = map.get("url").toString();
        SNSDelegate.getInstance().updateServer(param);
    }
}

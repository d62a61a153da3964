/*
 * Command that calls SDKDelegate.getSystermLanguage; with no try/catch, any exception goes to the
 * caller.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class getSystermLanguage implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        Log.i(TAG, "run-map:" + map.get("cmd"));
        SDKDelegate.getSystermLanguage();
    }
}

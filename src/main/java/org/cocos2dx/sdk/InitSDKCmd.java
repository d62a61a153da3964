/*
 * Starts the SDK through SDKDelegate.initSdk with the map's loginUrl, clientId and gameId, all
 * passed as strings; a missing key throws to the caller.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class InitSDKCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SDKDelegate.initSdk(
				map.get("loginUrl").toString(),
				map.get("clientId").toString(), 
				map.get("gameId").toString());
	}
}

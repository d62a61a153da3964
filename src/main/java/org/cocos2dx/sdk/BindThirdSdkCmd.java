/*
 * Reads type and userId as strings and calls the SNS delegate's bindThirdSdk, which takes them in
 * the reverse order: userId first, then type.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class BindThirdSdkCmd implements SDKCmd {
	
	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String type = map.get("type").toString();
			String userId = map.get("userId").toString();
			SNSDelegate.getInstance().bindThirdSdk(userId, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

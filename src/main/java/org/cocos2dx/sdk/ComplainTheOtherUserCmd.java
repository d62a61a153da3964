/*
 * Passes userId and type as strings to SDKDelegate.complainUser after logging both; with no try
 * block, a missing key throws to the caller.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class ComplainTheOtherUserCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		String userId = map.get("userId").toString();
		String type = map.get("type").toString();
		Log.d(TAG, "run ComplainTheOtherUser, userId="+userId+" type="+type);
		SDKDelegate.complainUser(userId, type);
	}
}

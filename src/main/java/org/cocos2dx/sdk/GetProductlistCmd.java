/*
 * Only logs the command name with a message that Android does not support it; no delegate is
 * called.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class GetProductlistCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd")+ " Android do not support this cmd");
	}

}

/*
 * Reads the same seven string fields as the direct coin purchase and hands them to the pay
 * delegate's consumeDiamond in the same order.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class ConsumeDiamondCmd implements SDKCmd {
	
	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			PayDelegate.getInstance().consumeDiamond(
					map.get("prodId").toString(), 
					map.get("prodName").toString(),
					map.get("prodCount").toString(), 
					map.get("prodPrice").toString(),
					map.get("appInfo").toString(), 
					map.get("sdkName").toString(), 
					map.get("userId").toString());
		} catch (Exception e) {
			// Any missing key is caught here, so consumeDiamond never runs for an incomplete map.
			e.printStackTrace();
		}
	}
}

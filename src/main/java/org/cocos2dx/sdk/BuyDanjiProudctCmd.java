/*
 * Passes prodId, prodName, prodCount and extraParam as strings to the pay delegate's
 * buyDanJiProds; no price or user id is read.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class BuyDanjiProudctCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			PayDelegate.getInstance().buyDanJiProds(
					map.get("prodId").toString(), 
					map.get("prodName").toString(), 
					map.get("prodCount").toString(),
					map.get("extraParam").toString());
		} catch (Exception e) {
			// Reached when any of the four keys is absent; no purchase call is made.
			e.printStackTrace();
		}
	}
}

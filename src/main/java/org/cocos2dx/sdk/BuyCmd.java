/*
 * Payment command: reads productId, productName, productPrice and appInfo from the JS map and
 * starts PayDelegate's pay with them as strings.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class BuyCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        // A missing key makes toString throw; the catch prints the trace and no payment starts.
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            PayDelegate.getInstance().pay(
                    map.get("productId").toString(),
                    map.get("productName").toString(),
                    map.get("productPrice").toString(),
                    map.get("appInfo").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Forwards a purchase command to PayDelegate.payDiamond, mapping diamondId, diamondName,
 * diamondCount, diamondPrice, appInfo, sdkName and userId in that order. If a key is missing,
 * toString throws, the catch prints the trace, and no purchase starts.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class PayDiamondCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try{
            Log.i(TAG, "run-map:" + map.get("cmd"));
            PayDelegate
                    .getInstance().payDiamond(map.get("diamondId").toString(), map.get("diamondName").toString(),
                            map.get("diamondCount").toString(), map.get("diamondPrice").toString(),
                            map.get("appInfo").toString(), map.get("sdkName").toString(),
                            map.get("userId").toString());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

/*
 * Passes the map's sdk value to SDKDelegate.SDKExit; a missing key throws to the caller.
 */
package org.cocos2dx.sdk;

import java.util.Map;

class SDKExitCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        SDKDelegate.SDKExit(map.get("sdk").toString());
    }
}

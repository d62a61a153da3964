/*
 * Passes gameId and sceneID to SDKDelegate.reportUserAction; there is no try, so a missing key
 * throws to the caller.
 */
package org.cocos2dx.sdk;

import java.util.Map;

class ReportUserActionCmd implements SDKCmd
{

    @Override
    public void run(Map<String, Object> map)
    {
        SDKDelegate.reportUserAction(map.get("gameId").toString(), map.get("sceneID").toString());
    }
}

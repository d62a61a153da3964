/*
 * Opens another app through FrameworkHelper.openThirdApp with packageName, scheme and an appCode
 * parsed as a double and truncated, so "3.0" gives 3.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.javascript.FrameworkHelper;

class OpenThirdAppCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        FrameworkHelper.openThirdApp(
            map.get("packageName").toString(),
            map.get("scheme").toString(),
            (int)Double.parseDouble(map.get("appCode").toString()));
    }
}

/*
 * Asks the framework helper whether a third-party app is installed, given its package name, scheme
 * and app code.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.javascript.FrameworkHelper;

/**
 * 判断第三方应用是否安装
 *
 */

class ThirdAppInstallOrNotCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        String packageName = map.get("packageName").toString();
        String scheme = map.get("scheme").toString();
        // Gson gives appCode as a Double, so 3 arrives as 3.0 and is cast back to 3.
        int appCode = (int)Double.parseDouble(map.get("appCode").toString());
        FrameworkHelper.thirdAppInstallOrNot(packageName,scheme,appCode);

    }
}

/*
 * Calls FrameworkHelper.hideSplashView without reading the map, so its contents do not matter.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.javascript.FrameworkHelper;

class HideSplashViewCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        FrameworkHelper.hideSplashView();
    }
}

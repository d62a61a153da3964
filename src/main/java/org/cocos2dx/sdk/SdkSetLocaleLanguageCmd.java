/*
 * Passes the command's lang value, as text, to the framework helper to set the locale language.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.javascript.FrameworkHelper;

class SdkSetLocaleLanguageCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        String lang = map.get("lang").toString();
        FrameworkHelper.sdkSetLocaleLanguage(lang);
    }
}

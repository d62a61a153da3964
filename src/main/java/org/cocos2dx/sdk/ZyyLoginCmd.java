/*
 * Starts the delegate's ZyyLogin without reading the map; any exception it throws is printed and
 * swallowed.
 */
package org.cocos2dx.sdk;

import java.util.Map;

/**
 * 自有渠道登录
 *
 */

class ZyyLoginCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
            SNSDelegate.getInstance().ZyyLogin();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Passes phoneNumber, Password and autoLogin as strings to the SNS delegate's LoginByPassword.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class LoginByPasswordCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String phoneNumber = map.get("phoneNumber").toString();
            // Map keys are case-sensitive, so the key must be "Password" with a capital P;
            // otherwise the exception is caught below.
            String Password = map.get("Password").toString();
            String autoLogin = map.get("autoLogin").toString();
            SNSDelegate.getInstance().LoginByPassword(phoneNumber, Password, autoLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

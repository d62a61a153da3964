/*
 * Forwards a phone registration: the phone number, code and password from the command map go, as
 * strings, to SNSDelegate's registPhone.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class registPhoneCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            // A missing key throws here and is only printed; note that the password key is spelled
            // with a capital P.
            String phoneNumber = map.get("phoneNumber").toString();
            String code = map.get("code").toString();
            String Password = map.get("Password").toString();
            SNSDelegate.getInstance().registPhone(phoneNumber, code, Password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reads seven profile fields from the map as strings and passes them to the social delegate's
 * setUserInfo.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class SetUserInfoCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.i(SDKManager.TAG,"run-map:"+map.get("cmd"));
        String sex = map.get("sex").toString();
        String name = map.get("name").toString();
        String address = map.get("address").toString();
        String trueName = map.get("trueName").toString();
        String phoneNumber = map.get("phoneNumber").toString();
        String idCardNo = map.get("idCardNo").toString();
        String sdk = map.get("sdk").toString();
        // The argument order differs from the read order: name, trueName, address, idCardNo,
        // phoneNumber, sex, sdk.
        SNSDelegate.getInstance().setUserInfo(name,trueName,address,idCardNo,phoneNumber,sex,sdk);
    }
}

/*
 * Answers a friend request by turning isAgree into a 1/0 flag and passing it, with friendId, to
 * the social delegate.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class SendFriendReqVerifyCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.i(SDKManager.TAG,"run-map:"+map.get("cmd"));
        // Gson gives numbers as Double, so 1 arrives as 1.0 and gives agree=1, while 0 or any
        // negative value gives 0.
        double isAgree = Double.parseDouble(map.get("isAgree").toString());
        int agree = isAgree > 0 ? 1 : 0;
        String friendId = map.get("friendId").toString();
        SNSDelegate.getInstance().sendFriendReqVerify(friendId,agree);
    }
}

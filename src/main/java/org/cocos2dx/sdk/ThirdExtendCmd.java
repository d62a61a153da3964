/*
 * Relays an SDK-specific extension call by re-serialising the param value to JSON and passing it,
 * with the sdk name, to the social delegate.
 */
package org.cocos2dx.sdk;

import com.google.gson.Gson;

import java.util.Map;

import org.cocos2dx.util.Log;

class ThirdExtendCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        Log.d(SDKManager.TAG,"map is "+map.toString());
        Object objValues = map.get("param");
        String type = map.get("sdk").toString();
        Gson gson = new Gson();
        // param was parsed into maps and lists, so toJson rebuilds a JSON string; a missing param
        // becomes "null".
        String param =gson.toJson(objValues);
        Log.d(SDKManager.TAG,"param is "+param);
        SNSDelegate.getInstance().thirdExtend(param,type);
    }
}

/*
 * Builds a JSON message for SDK responses: setCmd stores the response type's toString form under
 * "cmd", the set overloads add further fields to one shared JSONObject, and getJsonStr serializes
 * and logs it.
 */
package org.cocos2dx.sdk;

import org.cocos2dx.util.Log;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
	
	static final String TAG = JsonWrapper.class.getSimpleName();
	
	private JSONObject jsonObj;
	
	public JsonWrapper(){
		jsonObj = new JSONObject();
	}
	
	/**
	 * Setting a key again, including cmd, replaces its earlier value.
	 */
	public void setCmd(SDKResponseCallback.SDKResponseType cmdType) throws JSONException{
		jsonObj.put("cmd", cmdType.toString());
	}
	
	public void set(String key, JSONObject obj)throws JSONException{
		jsonObj.put(key, obj);
	}
	
	public void set(String key, Object value)throws JSONException{
		jsonObj.put(key, value);
	}
	
	public void set(String key, JSONArray value)throws JSONException{
		jsonObj.put(key, value);
	}
	
	public String getJsonStr(){
        String jsonStr = jsonObj.toString();
        Log.i(TAG, "getJsonStr():"+jsonStr);
		return jsonStr;
	}
}

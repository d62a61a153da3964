/*
 * Passes phoneNumber to the SNS delegate's DeleteAccountByPhoneNum; if the key is absent the
 * exception is printed and no deletion call is made.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class DeleteAccountByPhoneNumCmd implements SDKCmd {
	
	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String phoneNumber = map.get("phoneNumber").toString();
			SNSDelegate.getInstance().DeleteAccountByPhoneNum(phoneNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

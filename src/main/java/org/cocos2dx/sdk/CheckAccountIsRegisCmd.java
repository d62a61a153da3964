/*
 * Checks whether a phone account is registered, choosing the SNS delegate method by type.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class CheckAccountIsRegisCmd implements SDKCmd {
	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String type = map.get("type").toString();
			String phoneNumber = map.get("phoneNumber").toString();
			String codeOrPwd = map.get("codeOrPwd").toString();
			// Matching is exact and case-sensitive: "authcode" sends codeOrPwd as an auth code,
			// "password" sends it as a password, and any other type makes no call.
			if (type.equals("authcode")) {
				SNSDelegate.getInstance().CheckAccountIsRegisByAuthCode(phoneNumber, codeOrPwd);
			} else if (type.equals("password")) {
				SNSDelegate.getInstance().CheckAccountIsRegisByPwd(phoneNumber, codeOrPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

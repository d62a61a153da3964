/*
 * Passes the sdk value as a string to the SNS delegate's GetIdentity; it logs nothing, and a
 * missing key is only printed.
 */
package org.cocos2dx.sdk;

import java.util.Map;

class GetIdentity implements SDKCmd {
	
	@Override
	public void run(Map<String, Object> map) {
        try {
            String sdk = map.get("sdk").toString();
            SNSDelegate.getInstance().GetIdentity(sdk);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}

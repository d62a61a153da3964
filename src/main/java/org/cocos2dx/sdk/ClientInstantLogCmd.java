/*
 * Collects an instant-log event from the map and forwards it to SDKDelegate.reportInstantLog;
 * seven keys are required, while the six integer params and detail are optional.
 */
package org.cocos2dx.sdk;

import java.util.Map;

class ClientInstantLogCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			String url = map.get("url").toString();
			String clientId = map.get("clientId").toString();
			// Numbers are parsed as doubles and then cast, so "42" and "42.0" both give 42, "12.7"
			// gives 12, and values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
			int userId = (int)Double.parseDouble(map.get("userId").toString());
			int gameId = (int)Double.parseDouble(map.get("gameId").toString());	
			String uuid = map.get("uuid").toString();
			String time = map.get("time").toString();
			String eventName = map.get("eventName").toString();

			// An absent param stays 0; a key present with a null value still throws and is caught
			// below.
			int param1 = 0;
			if (map.containsKey("param1"))
				param1 = (int)Double.parseDouble(map.get("param1").toString());
			int param2 = 0;
			if (map.containsKey("param2"))
				param2 = (int) Double.parseDouble(map.get("param2").toString());
			int param3 = 0;
			if (map.containsKey("param3"))
				param3 = (int) Double.parseDouble(map.get("param3").toString());
			int param4 = 0;
			if (map.containsKey("param4"))
				param4 = (int) Double.parseDouble(map.get("param4").toString());
			int param5 = 0;
			if (map.containsKey("param5"))
				param5 = (int) Double.parseDouble(map.get("param5").toString());
			int param6 = 0;
			if (map.containsKey("param6"))
				param6 = (int) Double.parseDouble(map.get("param6").toString());

			// detail stays the empty string when the key is absent.
			String detail = "";
			if (map.containsKey("detail"))
				detail = map.get("detail").toString();

			SDKDelegate.reportInstantLog(url, clientId, userId, gameId, uuid, time, eventName, detail, param1, param2, param3, param4, param5, param6);
		} catch (Exception e) {
			// A missing required key or an unparsable number stops the whole report.
			e.printStackTrace();
		}
	}
}

/*
 * Logs the cmd entry at debug level and calls SNSDelegate's reportLBS; any exception is caught and
 * printed.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class ReportLBSCmd implements SDKCmd
{

    @Override
    public void run(Map<String, Object> map)
    {
        try
        {
            Log.d(TAG, "ru-map: " + map.get("cmd"));
            SNSDelegate.getInstance().reportLBS();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

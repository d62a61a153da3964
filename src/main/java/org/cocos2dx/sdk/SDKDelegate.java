/*
 * Static bridge between the game and the platform SDK, sharing one Context stored by init.
 * initSdk, sharePic and shareUrl cast that Context to Cocos2dxActivity and post their work to its
 * UI thread. init must therefore be called first with a Cocos2dxActivity; otherwise those calls
 * throw on the caller's thread. getSystermLanguage sends the default locale back through
 * SDKResponseCallback, while reportInstantLog and complainUser only write to the log.
 */
package org.cocos2dx.sdk;

import android.content.Context;
import android.os.Bundle;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.event.ShareData;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.util.Log;
import org.json.JSONException;

public class SDKDelegate {
    static final String TAG = "SDKDelegate";
    /**
     * Set only by init and read by every method that posts to the UI thread.
     */
    private static Context context_;

    public static void init(Context context) {
        context_ = context;
    }

    public static Context getContext() {
        return context_;
    }

    /**
     * 初始化SDK的接口
     */
    public static void initSdk(final String loginUrl, final String clientId, final String gameId) {
        ((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The settings are applied in order on the UI thread. If one throws, the trace
                    // is printed and the settings after it are not applied.
                    AloneSdk.getConfigs().setAppId(String.valueOf(gameId));
                    AloneSdk.getConfigs().setClientId(clientId);
                    AloneSdk.getConfigs().setServer(loginUrl);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 将即时日志参数打包并打印到logcat
     */
    public static void reportInstantLog(final String url, final String clientid,
                                        final int userid, final int gameid, final String uuid, final String time,
                                        final String eventid, final String detail, final int level, final int diamond,
                                        final int coin, final int step, final int stage, final int effective_bionic)
    {

        // The Bundle is built only so its contents can be written into the debug log line; nothing
        // else receives it. level, diamond, coin, step, stage and effective_bionic become param1
        // through param6 in that order, and url appears only in the log text.
        Bundle data = new Bundle();

        data.putString("clientid", clientid);
        data.putInt("userid", userid);
        data.putInt("gameid", gameid);
        data.putString("uuid", uuid);
        data.putString("time", time);
        data.putString("eventid", eventid);
        data.putString("detail", detail);

        data.putInt("param1", level);
        data.putInt("param2", diamond);
        data.putInt("param3", coin);
        data.putInt("param4", step);
        data.putInt("param5", stage);
        data.putInt("param6", effective_bionic);

        // 打印日志到logcat
        Log.d(TAG, "logreporturl in SDKActionWrapper sever = " + url
                + " and params = " + data.toString());
    }

    /**
     * Only logs the user id and complaint type; no request is sent.
     */
    public static void complainUser(String userId, String complainType) {
        Log.d(TAG, "complainUser userId:" + userId + " and type:" + complainType);

    }

    /**
     * 分享图片
     *
     * @param shareData
     */
    public static void sharePic(final ShareData shareData) {
        ((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The share call runs on the UI thread. An exception thrown while starting it
                    // is caught and printed, and the callback sends no message back to the game.
                    AloneSdk.getAloneApi().sharePic(shareData, new Callback<String>() {
                        @Override
                        public void call(int resultCode, Response<String> response) {

                            if (resultCode == 0 && response.code == 31) {
                                String data = response.data;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * 分享链接
     *
     * @param shareData
     */
    public static void shareUrl(final ShareData shareData) {
        // The cast runs on the calling thread before the work is posted, so a missing or wrong
        // context throws here rather than on the UI thread.
        Cocos2dxActivity activity = (Cocos2dxActivity) context_;
        Log.i("shareUrl", "run-map:" + "ShareData");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AloneSdk.getAloneApi().shareUrl(shareData, new Callback<String>() {
                        @Override
                        public void call(int resultCode, Response<String> response) {
                            if (resultCode == 0 && response.code == 31) {
                                String data = response.data;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // 暴露java级别接口部分
    public static void SDKExit(String gameId) {

    }

    /**
     * Prints the default locale's language and country to standard output, then sends them as
     * getSystermLanguage_success. For example, language "en" and country "US"; the country is an
     * empty string for a locale without a region.
     */
    public static void getSystermLanguage(){
        Locale locale = Locale.getDefault();
        System.out.println(locale.getLanguage());
        System.out.println(locale.getCountry());

        try {
            JsonWrapper ret = new JsonWrapper();
            ret.setCmd(SDKResponseCallback.SDKResponseType.getSystermLanguage_success);
            ret.set("language", locale.getLanguage());
            ret.set("country", locale.getCountry());

            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportUserAction(String gameId, String sceneID){

    }
}

/*
 * Singleton that ties the push service to the SDK. start announces push start-up on the event bus,
 * savePushToken stores a channel's token and hands it to TokenSubmit for upload once a user is
 * logged in, and feedback reports push events such as receive, click or delete to a log server.
 * Incoming messages go to the listener given to setListener; if none is set yet, onReceivePushMsg
 * persists the message through TyNotifyReceiver and setListener delivers it later, so a message
 * that arrives before the game registers is kept. checkNeedStartWork keeps the last seen app
 * version in the same preferences file.
 */
package com.alritra.alonesdk.internal.notify;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.alonesdk.push.PushService;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

public class TYPushManager implements PushService {

    public static final String NOTIFICATION_ACTION_CLICK = "android.intent.action.alritra.notify.click";
    public static final String NOTIFICATION_ACTION_DELETE = "android.intent.action.alritra.notify.delete";

    public static final String ACTION_ENTER = "enter";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_RECEIVE = "receive";
    public static final String ACTION_DELETE = "delete";

    private static final String PUSH_CONF_FILE = "com.alritra.sdk";
    private static final String FEED_SERVER = "http://client-log.example/clog/report";
    public static final String PUSH_SERVER = "http://push-server.example/";

    /**
     * Holder class: the JVM initializes INS the first time get() touches CREATOR, giving one
     * lazily created instance without explicit locking.
     */
    private static final class CREATOR {
        private static TYPushManager INS = new TYPushManager();
    }

    public static TYPushManager get() {
        return CREATOR.INS;
    }

    private TYPushManager() {
    }

    public void start(Context context) {
        // Only the application context is published, so event subscribers never hold a reference
        // to a caller's activity.
        Context ctx = context.getApplicationContext();
        RxBus.get().publish("PUSH_START", ctx);
    }

    //-------------------TyPush Service methods for service call-----------------------

    public void feedback(String typushId, String state) {
        if (!TextUtils.isEmpty(typushId)) {
            //如果typushId存在，则使用typushId打点日志
            SDKLog.i("log feed back action:[" + state + "]\ttypushid:[" + typushId + "]");
            feedBack(state, typushId);
        } else {
            SDKLog.i("typushid is empty");
        }
    }

    /**
     * Sends the action as eventid and the push id as param1, along with the client, game and
     * current user ids. The outcome is only logged, so a failed report is not retried and never
     * reaches the caller.
     */
    private void feedBack(String currAction, String typushId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("eventid", currAction);
        map.put("param1", typushId);
        map.put("clientid", Configs.pkg().getClientId());
        map.put("gameid", Configs.string().getGameId());
        map.put("userid", AloneLoginStatus.get().getUid());

        ApiHelper.get()
                .getJSON(FEED_SERVER, map)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getLocalizedMessage(), e);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        SDKLog.i(json != null ? json.toString() : "feed back log json is empty");
                        if (json != null) {
                            JSONObject resultObj = json.optJSONObject("result");
                            if (resultObj != null) {
                                // optString returns an empty string when "ok" is missing, so only
                                // an explicit "1" logs success.
                                String ok = resultObj.optString("ok");
                                if (ok.equals("1")) {
                                    SDKLog.i("feed back log success!");
                                }
                            }
                        }
                    }
                });
    }

    //-------------------TyPush Util methods for service call-----------------------
    public static boolean checkNeedStartWork(Context context) {
        // Returns true once per app version: with "1.0" stored and version name "1.1", it writes
        // "1.1" and returns true, and each later call with "1.1" returns false. On first run
        // nothing is stored, the empty default differs, and the result is true.
        SharedPreferences settings = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE);
        String lastRecordAppVer = settings.getString("push.appver", "");
        String currAppVer = Configs.device().getVersionName();
        if (currAppVer.equals(lastRecordAppVer)) {
            return false;
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("push.appver", currAppVer);
            editor.apply();
            return true;
        }
    }

    public void savePushToken(Context context, String cpToken, String channel, String accessId) {
        SharedPreferences settings = context.getSharedPreferences(PUSH_CONF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        SDKLog.i(channel + " token is :" + cpToken);

        // The upload starts before the token is saved locally and waits in the background for a
        // logged-in user. The token is stored per channel under "push.token." followed by the
        // channel name.
        new TokenSubmit().tryToFeedToken(cpToken, channel, accessId);
        editor.putString("push.token." + channel, cpToken);
        editor.apply();
    }

    //-------------------TyPush Callback methods for service call-----------------------
    private Callback<PushMessage> callback = null;
    private PushMessage msg;

    @Override
    public void setListener(Callback<PushMessage> callback) {
        this.callback = callback;

        // A message persisted while no listener was set is delivered here and then removed, so it
        // is reported once. A message with an empty payload is neither delivered nor removed.
        PushMessage msg = TyNotifyReceiver.getPersistedMsg(Configs.ctx());
        if (msg != null && !TextUtils.isEmpty(msg.payload)) {
            this.callback.call(0, Response.fromData(28, msg));
            SDKLog.e("SDK PUSH CALLBACK at setObserver \nalert=" + msg.alert + "\ntypushid=" + msg.typushid +
                    "\npayload=" + msg.payload + "\nstate=" + msg.state);
            TyNotifyReceiver.removePersisterMsg(Configs.ctx());
        }
    }

    public void onReceivePushMsg(PushMessage msg) {
        // With a listener, the message goes straight to it and any persisted copy is cleared;
        // without one, it is persisted for setListener to hand over later.
        if (callback != null) {
            this.callback.call(0, Response.fromData(28, msg));
            SDKLog.e("SDK PUSH CALLBACK at onReceivePushMsg \nalert=" + msg.alert + "\ntypushid=" + msg.typushid +
                    "\npayload=" + msg.payload + "\nstate=" + msg.state);
            TyNotifyReceiver.removePersisterMsg(Configs.ctx());
        } else {
            TyNotifyReceiver.persistPushMsg(Configs.ctx(), msg);
        }
    }

    // 0: top task, 2: running but not on top, 3: not running
    private int getAppState(Context context) {
        // Scans up to 99 running tasks in the order ActivityManager returns them; the first task
        // whose top activity belongs to this package decides the state, and only a match at
        // position 0 counts as on top.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(99);
        for (int i = 0, size = list.size(); i < size; i++) {
            ActivityManager.RunningTaskInfo info = list.get(i);
            String packageName = info.topActivity.getPackageName();
            if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
                if (i == 0) {
                    return 0;
                } else {
                    return 2;
                }
            }
        }
        return 3;
    }
}

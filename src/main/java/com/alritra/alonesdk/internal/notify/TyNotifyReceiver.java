/*
 * Turns push-notification broadcasts into PushMessage objects. A click reports feedback, passes
 * the message to TYPushManager and brings the app to the front; a removal only reports feedback.
 * The static helpers keep at most one message as JSON in private preferences: persistPushMsg
 * writes it, getPersistedMsg reads it back and removePersisterMsg clears it.
 */
package com.alritra.alonesdk.internal.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.alritra.alonesdk.internal.notify.model.PushMessage;

/**
 * Receives the clicks on and removals of push notifications. A clicked message goes to the push
 * listener; while there is none it is persisted until TYPushManager.setListener takes it.
 */
public class TyNotifyReceiver extends BroadcastReceiver {

    /**
     * Preferences file and key of the one stored message; each persist overwrites the previous
     * one.
     */
    private static final String MSG_FILE = "com.alritra.sdk.pushmsg";
    private static final String MSG_KEY = "push.msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The message is built from the intent's extras before the action is checked, so both
        // branches report the same typushid.
        PushMessage msg = new PushMessage();
        msg.alert = intent.getStringExtra("alert");
        msg.typushid = intent.getStringExtra("typushid");
        msg.payload = intent.getStringExtra("payload");
        // Actions other than click and delete are ignored; state is set only on click.
        if (TYPushManager.NOTIFICATION_ACTION_CLICK.equals(intent.getAction())) {
            msg.state = TYPushManager.ACTION_CLICK;
            TYPushManager.get().feedback(msg.typushid, TYPushManager.ACTION_CLICK);
            TYPushManager.get().onReceivePushMsg(msg);
            // The launch intent needs FLAG_ACTIVITY_NEW_TASK because a receiver's context is not
            // an activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else if (TYPushManager.NOTIFICATION_ACTION_DELETE.equals(intent.getAction())) {
            TYPushManager.get().feedback(msg.typushid, TYPushManager.ACTION_DELETE);
        }
    }

    public static void persistPushMsg(Context context, PushMessage msg) {
        context.getSharedPreferences(MSG_FILE, Context.MODE_PRIVATE).edit()
                .putString(MSG_KEY, new Gson().toJson(msg)).apply();
    }

    public static PushMessage getPersistedMsg(Context context) {
        String json = context.getSharedPreferences(MSG_FILE, Context.MODE_PRIVATE).getString(MSG_KEY, null);
        // Returns null when nothing is stored; otherwise it parses back the JSON written by
        // persistPushMsg.
        return json == null ? null : new Gson().fromJson(json, PushMessage.class);
    }

    public static void removePersisterMsg(Context context) {
        context.getSharedPreferences(MSG_FILE, Context.MODE_PRIVATE).edit().remove(MSG_KEY).apply();
    }
}

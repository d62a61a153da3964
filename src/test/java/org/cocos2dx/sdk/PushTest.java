package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.internal.notify.TyNotifyReceiver;
import com.alritra.alonesdk.internal.notify.model.PushMessage;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHarness;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AccountService;

/** The push service AloneSdk hands on: clicked notifications reach the listener; the push token reaches the account server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Sends the click broadcast the way a tapped notification would, addressed explicitly to
     * TyNotifyReceiver. It then settles the harness so the receiver's work has run before the
     * caller asserts.
     */
    private static void click(Application app, String typushid, String payload) throws InterruptedException {
        Intent click = new Intent(TYPushManager.NOTIFICATION_ACTION_CLICK).setClass(app, TyNotifyReceiver.class)
                .putExtra("alert", "hello").putExtra("typushid", typushid).putExtra("payload", payload);
        app.sendBroadcast(click);
        AppHarness.settle();
    }

    @Test
    public void clickedMessagesArePersistedUntilTheListenerTakesThem() throws Exception {
        AppHarness.start();
        Application app = RuntimeEnvironment.getApplication();
        // With no listener the clicked message has nowhere to go, so it is expected to be in the
        // receiver's persisted slot.
        AloneSdk.getPushService().setListener(null);
        click(app, "push-1", "{\"room\":1}");
        assertEquals(AppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("push-1", TyNotifyReceiver.getPersistedMsg(app).typushid);

        List<PushMessage> got = new ArrayList<>();
        // The persisted message is expected within setListener itself, with response code 28,
        // which is why got is checked right after without settling.
        AloneSdk.getPushService().setListener((code, response) -> {
            assertEquals(28, response.code);
            got.add(response.data);
        });
        assertEquals(1, got.size());
        assertEquals("{\"room\":1}", got.get(0).payload);
        assertEquals(TYPushManager.ACTION_CLICK, got.get(0).state);
        assertNull(TyNotifyReceiver.getPersistedMsg(app));

        // With a listener set, this click goes straight to it, so nothing is left persisted.
        click(app, "push-2", "{\"room\":2}");
        assertEquals(2, got.size());
        assertEquals("push-2", got.get(1).typushid);
        assertNull(TyNotifyReceiver.getPersistedMsg(app));
    }

    @Test
    public void savedPushTokenIsSubmittedForTheLoggedInUser() throws Exception {
        AppHarness.start();
        AppHarness.send("{\"cmd\":\"zyy_login\"}");
        String userId = String.valueOf(new JSONObject(AppHarness.await("login_success_ret")).getLong("userId"));
        // Drops any entry left for this user by an earlier run, so the wait below can end only on
        // this submission.
        AccountService.PUSH_TOKENS.remove(userId);
        TYPushManager.get().savePushToken(RuntimeEnvironment.getApplication(), "push-token-1", "xiaomi", "access-1");
        long deadline = System.currentTimeMillis() + 15000;
        while (!AccountService.PUSH_TOKENS.containsKey(userId) && System.currentTimeMillis() < deadline) AppHarness.settle();
        Map<String, String> submitted = AccountService.PUSH_TOKENS.get(userId);
        assertEquals("push-token-1", submitted.get("token"));
        assertEquals("xiaomi", submitted.get("type"));
        assertEquals("access-1", submitted.get("accessId"));
        assertEquals("org.cocos2d.cygly", submitted.get("package"));
    }
}

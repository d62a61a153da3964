/*
 * Drives small bridge jobs through AppHarness after each start(). JSON commands go in with send()
 * and replies are awaited by name, while call() takes a method name and arguments and returns a
 * String. Effects that send no reply are checked in other ways: through Robolectric shadows of the
 * Application (started activities), Vibrator and StatFs, or through log lines with
 * ShareTest.awaitLog. The Robolectric application supplies the directories that the path calls are
 * compared with.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHarness;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** The small bridge jobs: system language, other apps, client logs, encoding, files, system share, vibration, JS events. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {

    /**
     * Used for its files directories and for shadowOf checks of started activities and the
     * vibrator.
     */
    private Application app;

    @Before
    public void start() throws Exception {
        AppHarness.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void getSystermLanguageRepliesTheDeviceLocale() throws Exception {
        AppHarness.send("{\"cmd\":\"getSystermLanguage\"}");
        JSONObject reply = new JSONObject(AppHarness.await("getSystermLanguage_success"));
        // The reply is compared with Locale.getDefault(), so the test holds for whatever locale
        // the JVM runs with.
        assertEquals(Locale.getDefault().getLanguage(), reply.getString("language"));
        assertEquals(Locale.getDefault().getCountry(), reply.getString("country"));
    }

    @Test
    public void thirdAppInstallOrNotAndOpenThirdApp() throws Exception {
        // This package is the one whose launch below resolves to AppActivity, so it reports
        // installed. com.tencent.mm is absent in the test environment. appCode is echoed back
        // unchanged.
        AppHarness.send("{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"org.cocos2d.cygly\",\"scheme\":\"cygly://\",\"appCode\":3}");
        JSONObject reply = new JSONObject(AppHarness.await("third_app_install_ret"));
        assertTrue(reply.getBoolean("installed"));
        assertEquals(3, reply.getInt("appCode"));
        AppHarness.send("{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"com.tencent.mm\",\"scheme\":\"weixin://\",\"appCode\":1}");
        assertFalse(new JSONObject(AppHarness.await("third_app_install_ret")).getBoolean("installed"));

        AppHarness.send("{\"cmd\":\"open_third_app\",\"packageName\":\"org.cocos2d.cygly\",\"scheme\":\"cygly://\",\"appCode\":3}");
        // open_third_app on this package starts AppActivity itself.
        assertEquals(AppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clientLogComplaintAndUserActionAreOnlyLogged() throws Exception {
        // Replies counted before the three commands. None of them may add one, so the checks rely
        // on log lines instead.
        int before = AppHarness.received().size();
        AppHarness.send("{\"cmd\":\"report_client_instant_log\",\"url\":\"http://127.0.0.1:18080/\",\"clientId\":\"c1\",\"userId\":10001,"
                + "\"gameId\":6,\"uuid\":\"u1\",\"time\":\"1\",\"eventName\":\"bridge-event\",\"param1\":2,\"detail\":\"d1\"}");
        // The eventName field shows up in the SDKDelegate log as eventid=bridge-event.
        ShareTest.awaitLog("SDKDelegate", "eventid=bridge-event");
        AppHarness.send("{\"cmd\":\"complain_the_other_user\",\"userId\":\"10002\",\"type\":\"cheat\"}");
        ShareTest.awaitLog("SDKDelegate", "complainUser userId:10002 and type:cheat");
        AppHarness.send("{\"cmd\":\"report_user_aciton\",\"gameId\":\"6\",\"sceneID\":\"3\"}");
        // An unchanged count proves that none of the three commands replied to JS.
        assertEquals(before, AppHarness.received().size());
    }

    @Test
    public void nicaiEncodeAndDecodeRoundTrip() throws Exception {
        // Mixes ASCII, CJK characters and digits, so multibyte text must survive the round trip.
        String text = "cygly 用户 10001";
        String encoded = AppHarness.call("callNicaiEncode", text);
        // The encoded form must differ from the input, so a pass-through encoder fails here.
        assertNotEquals(text, encoded);
        assertEquals(text, AppHarness.call("callNicaiDecode", encoded));
    }

    @Test
    public void fileCalls() throws Exception {
        // false selects the internal files directory; true selects the external one.
        String root = AppHarness.call("getWritablePath", false);
        assertEquals(app.getFilesDir().getAbsolutePath(), root);
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), AppHarness.call("getWritablePath", true));
        assertEquals("true", AppHarness.call("createDir", root + "/games/a"));
        assertEquals("true", AppHarness.call("createFile", root + "/games/a/main.js"));
        assertEquals("[main.js]", AppHarness.call("listSubFiles", root + "/games/a"));
        // Deleting games removes a non-empty tree, since a/main.js is still inside it.
        assertEquals("true", AppHarness.call("deleteFile", root + "/games"));
        assertFalse(new File(root, "games").exists());

        // registerStats(path, 100 blocks, 20 free, 10 available) makes the expected result 10.0 ×
        // BLOCK_SIZE. The reply counts available blocks, not free ones, and formats them as a
        // double string.
        ShadowStatFs.registerStats(root, 100, 20, 10);
        assertEquals(String.valueOf(10.0 * ShadowStatFs.BLOCK_SIZE), AppHarness.call("getAvailableCapacity", false));
        // the app bundles no assets and no game archives
        assertEquals("", AppHarness.call("readFromResource", "project.json"));
        assertEquals("", AppHarness.call("getResourcesSearchPath"));
    }

    @Test
    public void shareWithSystemHandsTheCopiedPictureToWeChat() throws Exception {
        // An 8×8 ARGB PNG in the files directory serves as the picture to share.
        File pic = new File(app.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // type "1" with imgpath shares a picture to the named package.
        AppHarness.call("shareWithSystem", "{\"package\":\"com.tencent.mm\",\"type\":\"1\",\"title\":\"Come\",\"imgpath\":\"" + pic + "\"}");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The intent targets that package's ShareImgUI component and carries the title as the
        // Kdescription extra.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals("Come", share.getStringExtra("Kdescription"));
        // The shared file is found through the path of the EXTRA_STREAM Uri and must keep the name
        // pic.png.
        File copy = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("pic.png", copy.getName());
        assertTrue(copy.exists());
    }

    @Test
    public void vibrateAndCallJSFuncByEvent() throws Exception {
        // The space-separated string becomes the long[] pattern {0, 100, 50, 100}. A repeat of -1
        // means Vibrator plays it once.
        AppHarness.call("vibrate", "0 100 50 100", -1);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 100, 50, 100}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());

        // The event name becomes the reply name JS receives, and the second argument arrives as
        // its param field.
        AppHarness.call("CallJSFuncByEvent", "bridgeEvent", "p1");
        JSONObject event = new JSONObject(AppHarness.await("bridgeEvent"));
        assertEquals("p1", event.getString("param"));
    }
}

/*
 * Tests the share and WeChat entry paths against the WeChat SDK classes under Robolectric, where
 * no WeChat app is installed. Each check therefore waits for the error or result that the code
 * logs rather than for a completed share. Share commands go in as JSON through AppHarness.send,
 * and WeChatApi is called directly. WXEntryActivity is built from an intent shaped like a WeChat
 * response, and app registration is started by the refresh broadcast.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.alonesdk.internal.WeChatApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2d.cygly.wxapi.WXEntryActivity;
import org.cocos2dx.javascript.AppHarness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Sharing through the WeChat SDK, which finds no WeChat app here, and the WeChat entry points. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void start() throws Exception {
        AppHarness.start();
    }

    /** Waits for a log line of tag that contains text. */
    static void awaitLog(String tag, String text) throws InterruptedException {
        // Polls Robolectric's ShadowLog, settling the harness between passes, and fails after 15
        // seconds. Any earlier matching line also ends the wait, which is why tests clear
        // ShadowLog between steps that expect the same text.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) return;
            }
            AppHarness.settle();
        }
        throw new AssertionError("no log " + tag + ": " + text);
    }

    @Test
    public void sharePicAndShareUrlReachTheWeChatSdkWhichFindsNoWeChatApp() throws Exception {
        AppHarness.send("{\"cmd\":\"sharePic\",\"type\":\"wechat\",\"path\":\"/tmp/pic.png\",\"scene\":0}");
        awaitLog("AloneSdk", "ShareError : 没有微信客户端");
        // Cleared so the next wait needs a fresh error line; otherwise the first one would match
        // at once.
        ShadowLog.clear();
        // The two shareUrl commands differ only in how the picture is given: an empty picResPath
        // here, a picRes number below. Both are expected to end in the same no-client error.
        AppHarness.send("{\"cmd\":\"shareUrl\",\"type\":\"wechat\",\"url\":\"http://127.0.0.1/\",\"picResPath\":\"\","
                + "\"title\":\"T\",\"desc\":\"D\",\"scene\":1}");
        awaitLog("AloneSdk", "ShareError : 没有微信客户端");
        ShadowLog.clear();
        AppHarness.send("{\"cmd\":\"shareUrl\",\"type\":\"wechat\",\"url\":\"http://127.0.0.1/\",\"picRes\":1,"
                + "\"title\":\"T\",\"desc\":\"D\",\"scene\":1}");
        awaitLog("AloneSdk", "ShareError : 没有微信客户端");
    }

    @Test
    public void unknownShareTypeIsRefused() throws Exception {
        AppHarness.send("{\"cmd\":\"shareUrl\",\"type\":\"qq\",\"url\":\"http://127.0.0.1/\",\"picResPath\":\"\","
                + "\"title\":\"T\",\"desc\":\"D\",\"scene\":1}");
        awaitLog("AloneSdk", "ShareTypeError : 没有这种分享方式[qq]");
    }

    @Test
    public void weChatApiSharesReachTheWeChatSdk() throws Exception {
        // Both calls are expected to return true even though the share then fails; the failure
        // shows only in the log.
        assertTrue(WeChatApi.get().SendApp("T", "D", "/tmp/thumb.png", "http://127.0.0.1/", 1));
        awaitLog("AloneSdk", "wechat share failed: 没有微信客户端");
        ShadowLog.clear();
        assertTrue(WeChatApi.get().SendPicToWeChat("T", "D", 0, "/tmp/pic.png", 0));
        awaitLog("AloneSdk", "wechat share failed: 没有微信客户端");
    }

    @Test
    public void entryActivityHandsTheWeChatResponseToWeChat() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode1";
        resp.state = "state1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // what the WeChat app sends: the response plus its token and the SDK's checksum
        String content = "weixin://sendresp";
        int sdkVersion = 638058496;
        // The checksum extra is computed with the SDK's own routine over the same content, version
        // and package extras. This way the SDK's check of the incoming message matches.
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // setup runs the activity lifecycle with this intent. The logged code and state show that
        // the SendAuth response came through, and the activity is expected to finish afterwards.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        awaitLog("AloneSdk", "授权 code = wxcode1");
        awaitLog("AloneSdk", "InvokeAction == null when WeChat auth call back. state[state1]");
        assertTrue(entry.isFinishing());
    }

    @Test
    public void appRegisterRegistersTheAppWhichTheMissingWeChatAppRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        // Earlier broadcasts are cleared so the loop below sees only what follows the refresh
        // broadcast.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The tag is the SDK's own. After this refusal, the loop checks that no
        // ACTION_HANDLE_APP_REGISTER broadcast was sent.
        awaitLog("MicroMsg.SDK.WXApiImplV10", "register app failed for wechat app signature check failed");
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse(sent.getAction().endsWith("ACTION_HANDLE_APP_REGISTER"));
        }
    }
}

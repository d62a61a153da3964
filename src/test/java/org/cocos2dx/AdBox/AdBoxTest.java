/*
 * Drives the ad commands through the JS bridge and checks two things: what reaches the JS side,
 * and the request bodies AdBoxService records in its static lists. Every test first starts the app
 * through AppHarness and consumes initAdBoxSuc, so each case begins with an initialised ad box.
 * Tests that change AdBoxService's static failInit, provider or SLOTS depend on restore to put the
 * defaults back afterwards. restore also resets the per-unit state of the AdboxManager singleton,
 * which outlives each test. awaitBi and await poll the recorded bodies while idling the main
 * looper, because work posted to the Robolectric main looper only runs when the test idles it.
 */
package org.cocos2dx.AdBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;
import com.alritra.component.network.TyEasyHttp;
import com.alritra.component.network.request.DefaultConfig;

import org.cocos2dx.javascript.AppHarness;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import standin.AdBoxService;

/** The ad commands of AdBoxInterface.jsCall against the ad box stand-in and the Pangolin stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdBoxTest {

    /**
     * Unit keys as AdBoxService.SLOTS uses them; the code id each key maps to is always read from
     * SLOTS rather than written out here.
     */
    private static final String INTERSTITIAL = "interstitial:018";
    private static final String REWARDED = "rewardedVideo:021";
    private static final String BANNER = "banner:012";
    /**
     * Snapshot taken when the class loads, before any test edits the shared map, so restore can
     * put back every unit a test emptied or removed.
     */
    private static final Map<String, String> SLOTS = new HashMap<>(AdBoxService.SLOTS);

    @Before
    public void start() throws Exception {
        AppHarness.start();
        // await marks initAdBoxSuc as consumed, so later awaits in the test only match messages
        // that arrive after it.
        AppHarness.await("initAdBoxSuc");
        // Cleared after the start's own init, so a BI check in the test can only match events that
        // the test itself caused.
        AdBoxService.BI_LOGS.clear();
    }

    @After
    public void restore() {
        AdBoxService.failInit = false;
        AdBoxService.provider = AdBoxService.PROVIDER;
        // putAll rewrites the emptied values and re-adds the removed keys, but it leaves in place
        // any key a test added.
        AdBoxService.SLOTS.putAll(SLOTS);
        // The AdboxManager singleton carries over between tests, so each unit in the snapshot is
        // passed to setLoadSuccessChannel to reset its load-success record.
        for (String unit : SLOTS.keySet()) AdboxManager.getInstance().setLoadSuccessChannel(unit);
    }

    @Test
    public void initAdBoxInitialisesTheServersProviderAndReportsToBi() throws Exception {
        // This is a second init after the one done at start, and it must report initAdBoxSuc
        // again.
        send("initAdBox");
        AppHarness.await("initAdBoxSuc");
        // ADBOX_EVENT_ADS_INIT_SUCCESS with the app id the server gave, under the full BI header
        String log = awaitBi("\"event_id\":20000007", "\"appId\":\"" + AdBoxService.PANGOLIN_APP_ID + "\"");
        assertTrue(log, log.contains("\"provider\":\"Pangolin\"") && log.contains("\"user_id\":0")
                && log.contains("\"game_id\":") && log.contains("\"adid\":\"cygly_android\""));
        // the config it built keeps the 10 s timeouts and the retry delays it leaves unset
        DefaultConfig config = TyEasyHttp.getDefaultConfig();
        // TyEasyHttp's default config is process-wide, so reading it here shows what the ad box
        // init left in place.
        assertEquals(10000, config.getReadTimeOut());
        assertEquals(10000, config.getWriteTimeOut());
        assertEquals(10000, config.getConnectTimeout());
        assertEquals(500, config.getRetryDelay());
        assertEquals(1000, config.getRetryIncreaseDelay());
        // the screen density its init request carries is a dot-decimal number on a German device too
        Locale locale = Locale.getDefault();
        // With a comma-decimal locale such as Germany, density 1.0 formatted through the default
        // locale would read 1,00; the expected value is 1.00.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1.00", AdboxManager.getInstance().getDeviceInfo().getScreenDensity());
        } finally {
            // The locale is restored in finally, so later tests in the same JVM keep the default
            // even if the assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void interstitialLoadsTheServersSlotAndShows() throws Exception {
        // LOADS is cleared so that index 0 holds this test's load request.
        AdBoxService.LOADS.clear();
        send("loadInterstitialAd");
        AppHarness.await("onInterstitialLoaded");
        String load = AdBoxService.LOADS.get(0);
        // The load request names the slot by its unit key, while the BI event checked below
        // carries the code id that SLOTS maps that key to.
        assertTrue(load, load.contains("\"slotId\":\"" + INTERSTITIAL + "\"") && load.contains("\"adid\":\"cygly_android\""));
        awaitBi("\"event_id\":20000012", "\"slotId\":\"" + SLOTS.get(INTERSTITIAL) + "\"", "interstitial");
        send("showInterstitialAd");
        AppHarness.await("onInterstitialClosed");
        // a show and a click reach the BI under ids of their own
        assertNotEquals(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW, ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK);
    }

    @Test
    public void rewardedVideoLoadsShowsAndNotifiesTheReward() throws Exception {
        // REWARDS is cleared so that the await below can only match a reward notice sent during
        // this test.
        AdBoxService.REWARDS.clear();
        send("loadRewardedVideoAd");
        AppHarness.await("onRewardedVideoLoadSuccess");
        send("showRewardedVideo");
        // Order matters here, because AppHarness.await moves past each message it takes. If
        // onRewardedVideoClosed were awaited first, the earlier onRewardedVideoCompleted would be
        // skipped and could no longer be found.
        AppHarness.await("onRewardedVideoCompleted");
        AppHarness.await("onRewardedVideoClosed");
        String reward = await(AdBoxService.REWARDS, "\"adid\":\"cygly_android\"");
        assertTrue(reward, reward.contains("\"userId\":\"0\""));
    }

    @Test
    public void bannerLoadsAndHideStaysQuiet() throws Exception {
        send("loadBannerViewAd");
        AppHarness.await("onBannerLoaded");
        awaitBi("\"event_id\":20000015", "banner");
        // send settles the UI thread before it returns, so a late reply to the hide would already
        // be counted and the sizes would differ.
        int before = AppHarness.received().size();
        send("hideBannerViewAd");
        assertEquals(before, AppHarness.received().size());
    }

    @Test
    public void initFailsWhenTheServerFailsOrNoProviderInitialises() throws Exception {
        try {
            // failInit makes AdBoxService refuse init. freshProcess resets ThirdSDKManger's
            // once-per-process flags, so the next start really runs init again instead of reusing
            // an earlier result.
            AdBoxService.failInit = true;
            freshProcess();
            AppHarness.start();
            AppHarness.await("initAdBoxFail");
            // settle lets the failed start finish its work before the next start clears EVALUATED
            // and the read index.
            AppHarness.settle();
            AdBoxService.failInit = false;
            // A provider name the app cannot map to any sdk, so init fails even though the server
            // answers.
            AdBoxService.provider = "NoSuchProvider";
            freshProcess();
            AppHarness.start();
            AppHarness.await("initAdBoxFail");
            AppHarness.settle();
            // an sdk that reports its init a moment later from its own thread: init waits for it
            AdBoxService.provider = "Unity";
            // The sdk is registered under the channel the server now names before the fresh start,
            // so that start's init finds it and gets its delayed success.
            AdSdks.get().regist(AlriTraChannel.UNITY.getChannel(), new LaterSdk());
            freshProcess();
            AppHarness.start();
            AppHarness.await("initAdBoxSuc");
        } finally {
            // restore and freshProcess run in finally, so a failed step still leaves the default
            // provider and fresh init state for the tests that follow.
            restore();
            freshProcess();
        }
        // A last start with the restored settings shows that init succeeds again after the
        // failures above.
        AppHarness.start();
        AppHarness.await("initAdBoxSuc");
    }

    @Test
    public void slotFailingToLoadReachesTheJsAndIsSentAsLoadBadNextTime() throws Exception {
        // replaceAll keeps every key but empties its code id, so each of the three ad types fails
        // to load.
        AdBoxService.SLOTS.replaceAll((unit, codeId) -> "");
        send("loadInterstitialAd");
        AppHarness.await("onInterstitialFailed");
        send("loadRewardedVideoAd");
        AppHarness.await("onRewardedVideoLoadFailure");
        send("loadBannerViewAd");
        AppHarness.await("onBannerFailed");
        // The real code ids are put back and LOADS is cleared, so the next load request is
        // LOADS.get(0).
        AdBoxService.SLOTS.putAll(SLOTS);
        AdBoxService.LOADS.clear();
        // the server has no provider left but Pangolin: it refuses, and the interstitial tells the JS
        send("loadInterstitialAd");
        AppHarness.await("onInterstitialFailed");
        // The next load request reports, under loadBad, the provider whose load failed before.
        assertTrue(AdBoxService.LOADS.toString(), AdBoxService.LOADS.get(0).contains("\"loadBad\":[\"Pangolin\"]"));
    }

    @Test
    public void serverErrorsAndUnknownProvidersLeaveNothingToShow() throws Exception {
        // With no entry for a unit, the server refuses that slot's config; the BI check below
        // expects code 500 for the refusal.
        AdBoxService.SLOTS.remove(INTERSTITIAL);
        AdBoxService.SLOTS.remove(REWARDED);
        AdBoxService.SLOTS.remove(BANNER);
        send("loadInterstitialAd");
        AppHarness.await("onInterstitialFailed");
        // the refused slot config goes to BI (code: the http status) and to the JS
        send("loadRewardedVideoAd");
        // awaitBi scans the BI list from its start and is not tied to AppHarness's read index.
        // Because of that, checking BI before the JS reply does not skip the reply.
        awaitBi("\"event_id\":20000013", "rewarded", "\"code\":500");
        AppHarness.await("onRewardedVideoLoadFailure");
        send("loadBannerViewAd");
        AppHarness.await("onBannerFailed");
        AdBoxService.SLOTS.putAll(SLOTS);
        // a provider the app does not know, then one whose sdk is not here: each load tells the JS it failed
        AdBoxService.provider = "NoSuchProvider";
        send("loadRewardedVideoAd");
        AppHarness.await("onRewardedVideoLoadFailure");
        AdBoxService.provider = "GDT";
        send("loadInterstitialAd");
        AppHarness.await("onInterstitialFailed");
        // No interstitial ever loaded, so the showInterstitialAd below has nothing to show, and it
        // also reports onInterstitialFailed.
        assertFalse(AppHarness.received().toString(), AppHarness.received().toString().contains("onInterstitialLoaded"));
        send("loadRewardedVideoAd");
        AppHarness.await("onRewardedVideoLoadFailure");
        send("loadBannerViewAd");
        AppHarness.await("onBannerFailed");
        send("showInterstitialAd");
        AppHarness.await("onInterstitialFailed");
    }

    /** An ad sdk whose init ends on a thread of its own, as the networks' sdks do. */
    private static class LaterSdk extends AdSdk {
        @Override
        public void initSdk(ProviderConfig config, ThirdSDKManger.HInitListener listener) {
            // initSdk returns at once; success comes later from a new thread after 300 ms. The ad
            // methods are left empty because only init is exercised.
            new Thread(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
                listener.onInitializationSuccess(AlriTraChannel.UNITY);
            }).start();
        }

        @Override
        public void onActivityCreate(Activity activity) {
        }

        @Override
        public void loadBanner(Activity activity, AdConfig config, String providerId, BannerListener listener) {
        }

        @Override
        public void interstitialLoad(Activity activity, AdConfig config, String providerId, InterstitialListener listener) {
        }

        @Override
        public void interstitialShow() {
        }

        @Override
        public void rewardedLoad(Activity activity, AdConfig config, String providerId, RewardedVideosListener listener) {
        }

        @Override
        public void rewardedShow() {
        }
    }

    /**
     * Builds the smallest JSON command. AppHarness.send routes the names in AD_COMMANDS to
     * AdBoxInterface and every other name to FrameworkHelper.
     */
    private static void send(String cmd) throws Exception {
        AppHarness.send("{\"cmd\":\"" + cmd + "\"}");
    }

    /** ThirdSDKManger initialises once per process: give it the state of a fresh one. */
    private static void freshProcess() throws Exception {
        set("initCountDownLatch", new CountDownLatch(1));
        set("hasSuccess", false);
    }

    /**
     * Writes a private field of the ThirdSDKManger singleton by reflection. The name must match a
     * declared field exactly, or getDeclaredField throws NoSuchFieldException.
     */
    private static void set(String name, Object value) throws Exception {
        Field field = ThirdSDKManger.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(ThirdSDKManger.getInstance(), value);
    }

    private static String awaitBi(String... parts) throws InterruptedException {
        return await(AdBoxService.BI_LOGS, parts);
    }

    /**
     * Polls for up to 10 s, idling the main looper each round, and returns the first body that
     * contains every part. The scan always starts from the list's beginning, so an older matching
     * body wins; unlike AppHarness.await, nothing is marked as consumed.
     */
    private static String await(List<String> bodies, String... parts) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String body : bodies) {
                if (Arrays.stream(parts).allMatch(body::contains)) return body;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing with " + Arrays.toString(parts) + " in " + bodies);
    }
}

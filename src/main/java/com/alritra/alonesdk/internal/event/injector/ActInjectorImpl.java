/*
 * Forwards the launcher activity's lifecycle to RxBus, one named event per call, and onCreate also
 * starts the log manager.
 */
package com.alritra.alonesdk.internal.event.injector;

import android.app.Activity;
import android.content.Intent;

import com.alritra.alonesdk.Injector;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;

import rx.subjects.BehaviorSubject;

/** Publishes the launcher activity's lifecycle on the RxBus for the third party SDKs (see SdkInvoker.init). */
public class ActInjectorImpl implements Injector.Act {
    private ActInjectorImpl() {
    }

    public static ActInjectorImpl get() {
        return CREATOR.INS;
    }

    @Override
    public void onCreate(Activity activity) {
        // Runs before the create event is published, so subscribers to ON_ACT_CREATE find the log
        // manager already initialised.
        LogManager.get().init();
        // late subscribers still get the current activity
        RxBus.get().publish("ON_ACT_CREATE", activity, BehaviorSubject.<Activity>create());
    }

    @Override
    public void onStart(Activity activity) {
        // These publish calls pass no subject, unlike the BehaviorSubject given with
        // ON_ACT_CREATE.
        RxBus.get().publish("ON_ACT_START", activity);
    }

    @Override
    public void onRestart(Activity activity) {
        RxBus.get().publish("ON_ACT_RESTART", activity);
    }

    @Override
    public void onResume(Activity activity) {
        RxBus.get().publish("ON_ACT_RESUME", activity);
    }

    @Override
    public void onPause(Activity activity) {
        RxBus.get().publish("ON_ACT_PAUSE", activity);
    }

    @Override
    public void onStop(Activity activity) {
        RxBus.get().publish("ON_ACT_STOP", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        RxBus.get().publish("ON_ACT_DESTROY", activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        RxBus.get().publish("ON_NEW_INTENT", intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // publish carries a single value, so the three results travel together in one
        // SDKLife.ActivityResult.
        RxBus.get().publish("ON_ACT_RESULT", new SDKLife.ActivityResult(requestCode, resultCode, data));
    }

    /**
     * Holder class: the instance is built on the first get call, and class initialisation runs
     * that only once even under concurrent calls.
     */
    private static final class CREATOR {
        private static final ActInjectorImpl INS = new ActInjectorImpl();
    }
}

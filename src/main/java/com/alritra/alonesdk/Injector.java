/*
 * Two lifecycle hooks for the host: App takes the Application's calls and Act the launcher
 * Activity's, including onNewIntent and onActivityResult. ActInjectorImpl, which
 * AloneSdk.getActInjector returns, republishes each Act call as a named RxBus event for the SDK's
 * parts to subscribe to.
 */
package com.alritra.alonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** Entry points the host's Application and launcher Activity forward their lifecycle to. */
public interface Injector {

    interface App {
        void onCreate(Application application);

        void attachBaseContext(Context base, Application application);

        void onConfigurationChanged(Configuration newConfig);
    }

    interface Act {
        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onRestart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);

        void onNewIntent(Intent intent);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

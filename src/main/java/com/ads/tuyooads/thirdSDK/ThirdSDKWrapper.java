/*
 * Bridges the host app's Application and launcher Activity lifecycle into the ThirdSDKManger
 * singleton, so it receives attach, create, init and per-activity events. onAttachBaseContext must
 * run first: it reads the GAME_LAUNCH_ACTIVITY manifest meta-data into a field that every
 * lifecycle callback later reads. onApplicationCreate then registers those callbacks before
 * forwarding. init sets this package's log switch from the config before handing the config and
 * listener on.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.alritra.component.network.utils.SDKLog;

public class ThirdSDKWrapper {
    /**
     * Created eagerly when the class loads; getInstance returns this same object, so the launcher
     * name read once is shared by all callers.
     */
    private static ThirdSDKWrapper mInstance = new ThirdSDKWrapper();
    /**
     * Assigned only in onAttachBaseContext, and every lifecycle callback filters on it, so it has
     * to be set before any activity is created.
     */
    private String LAUNCHER_ACTIVITY;

    public static ThirdSDKWrapper getInstance() {
        return ThirdSDKWrapper.mInstance;
    }

    public void onAttachBaseContext(Context context, Application app) {
        SDKLog.debug(true);
        try {
            // Reads the application's manifest meta-data; if the package lookup fails, the
            // exception below asks for the entry instead of going on without a launcher name.
            LAUNCHER_ACTIVITY = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("GAME_LAUNCH_ACTIVITY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Please add GAME_LAUNCH_ACTIVITY to your manifest");
        }
        ThirdSDKManger.getInstance().onAttachBaseContext(context, app);
    }

    public void onApplicationCreate(Application app) {
        // The lifecycle callbacks are registered before the manager's own onApplicationCreate
        // runs.
        registActivity(app);
        ThirdSDKManger.getInstance().onApplicationCreate(app);
    }

    public void init(SdkConfig config, InitListener listener) {
        // Uses this package's logger, unlike onAttachBaseContext, which passed true to the
        // imported network library logger.
        com.ads.tuyooads.utils.SDKLog.debug(config.isDebug());
        ThirdSDKManger.getInstance().init(config, listener);
    }

    private void registActivity(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Tests whether the activity's simple class name occurs anywhere in the stored
                // value. With GAME_LAUNCH_ACTIVITY set to com.game.MainActivity, an activity of
                // class MainActivity passes and other activities are ignored. The same test guards
                // each callback below.
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityCreated");
                    ThirdSDKManger.getInstance().onActivityCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityStarted");
                    ThirdSDKManger.getInstance().onActivityStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityResumed");
                    ThirdSDKManger.getInstance().onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityPaused");
                    ThirdSDKManger.getInstance().onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityStopped");
                    ThirdSDKManger.getInstance().onActivityStop(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {

                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The launcher's destroy is forwarded like the other events, so the manager sees
                // the end of its lifecycle.
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    com.ads.tuyooads.utils.SDKLog.i("onActivityDestroyed");
                    ThirdSDKManger.getInstance().onActivityDestory(activity);
                }
            }
        });
    }
}

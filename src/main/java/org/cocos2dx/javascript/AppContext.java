/*
 * Application subclass that hands each process lifecycle event to the two SDKs, AloneSdk first and
 * then TYAdSdk. In attachBaseContext, MultiDex is installed before either SDK sees the base
 * context.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.ads.tuyooads.TYAdSdk;
import com.alritra.alonesdk.AloneSdk;

public class AppContext extends Application {

    private static boolean isLowMemory;
    private static long curTimeStamp;
    private static int enterStatus;
    private static String TAG = "AppContext";

    @Override
    public void onCreate() {
        super.onCreate();
        AloneSdk.getAppInjector().onCreate(this);
        TYAdSdk.getInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before any SDK call, lets classes held in secondary dex files
        // load on runtimes without native multidex support.
        MultiDex.install(base);

        AloneSdk.getAppInjector().attachBaseContext(base, this);
        TYAdSdk.getInstance().onAttachBaseContext(base, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        AloneSdk.getAppInjector().onConfigurationChanged(newConfig);
    }
}

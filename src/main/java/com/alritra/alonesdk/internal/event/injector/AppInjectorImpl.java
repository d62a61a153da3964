package com.alritra.alonesdk.internal.event.injector;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Injector;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.data.local.legacy.DataManager;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.exception.CrashHandler;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.List;

import rx.subjects.ReplaySubject;

/**
 * Singleton held in a nested holder class, so the instance is built on the first call to get().
 */
public class AppInjectorImpl implements Injector.App{
    private AppInjectorImpl(){}

    public static AppInjectorImpl get(){
        return CREATOR.INS;
    }

    @Override
    public void onCreate(Application application) {
        // Configuration is initialised before DataManager and ThirdSDKManager. The client id and
        // server logged at the end are read only after that.
        SDKLog.i("init Configuration");
        AloneConfigImpl.get().init(application);
        SDKLog.i("init DataManager");
        DataManager.get().init(application);
        SDKLog.i("init ThirdSDKManager");
        ThirdSDKManager.get().init(application);
        // Published through a ReplaySubject so that subscribers registering after onCreate still
        // get the Application. This only holds if nothing has subscribed to "ON_APP_CREATE"
        // earlier, because RxBus keeps the first Subject it stores.
        RxBus.get().publish("ON_APP_CREATE", application, ReplaySubject.<Application>create());
        SDKLog.i("clientId==============>" + AloneSdk.getConfigs().getClientId());
        SDKLog.i("server==============>" + AloneSdk.getConfigs().getServer());
    }

    @Override
    public void attachBaseContext(Context base, Application application) {
        SDKLog.i("init CrashHandler");
        // The crash handler is set up before third-party SDKs receive the base context.
        CrashHandler.get().init();
        SDKLog.i("ThirdSDKManager attachBaseContext");
        ThirdSDKManager.get().onAttachBaseContext(base, application);
        RxBus.get().publish("ON_ATTACH_BASE_CONTEXT", base, ReplaySubject.<Context>create());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ThirdSDKManager.get().onConfigurationChanged(newConfig);
        RxBus.get().publish("ON_APP_CONFIGURATION_CHANGED", newConfig, ReplaySubject.<Configuration>create());
    }

    /**
     * True only when a running process has both this pid and a process name equal to the package
     * name, which means the current process is the main one.
     */
    private boolean shouldInit(Application application){
        ActivityManager manager = (ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String packageName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo rpi : processes){
            if (rpi.pid == myPid && packageName.equals(rpi.processName)){
                return true;
            }
        }
        return false;
    }

    private static final class CREATOR{
        private static final AppInjectorImpl INS = new AppInjectorImpl();
    }
}

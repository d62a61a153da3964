/*
 * Static front door to the SDK: each getter returns the singleton of an internal class typed as
 * its public interface, so host code never names the internal packages.
 */
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.AloneApiImpl;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.event.injector.ActInjectorImpl;
import com.alritra.alonesdk.internal.event.injector.AppInjectorImpl;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.alonesdk.push.PushService;

/** The SDK's public entry: lifecycle injectors, settings, the account/pay/share API, push and BI logging. */
public class AloneSdk {

    public static Injector.App getAppInjector() {
        return AppInjectorImpl.get();
    }

    /**
     * Its onCreate also calls init on the LogManager that getBiLogger returns.
     */
    public static Injector.Act getActInjector() {
        return ActInjectorImpl.get();
    }

    /**
     * Internal code reaches the same AloneConfigImpl.get() through Configs.pkg.
     */
    public static AloneConfig getConfigs() {
        return AloneConfigImpl.get();
    }

    public static AloneApi getAloneApi() {
        return AloneApiImpl.get();
    }

    public static PushService getPushService() {
        return TYPushManager.get();
    }

    public static BiLogger getBiLogger() {
        return LogManager.get();
    }
}

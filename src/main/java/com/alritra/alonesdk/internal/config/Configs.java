/*
 * Holds the Context the injector publishes, set first from ON_ATTACH_BASE_CONTEXT and then
 * replaced by the Application on ON_APP_CREATE, and gives static access to it and to
 * AloneConfigImpl.
 */
package com.alritra.alonesdk.internal.config;

import android.content.Context;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.event.UnSafeEvent;

import rx.subjects.ReplaySubject;

/** Static access to the application context and the SDK settings. */
public class Configs {
    /**
     * volatile because the event handlers write it while any thread may read it.
     */
    private static volatile Context sContext;

    static {
        // the injector publishes the base context, then the application, on replaying subjects
        RxBus.get().subscribe(new UnSafeEvent<Context>("ON_ATTACH_BASE_CONTEXT") {
            @Override
            public void onNext(Context context) {
                sContext = context;
            }
        }, ReplaySubject.<Context>create());
        RxBus.get().subscribe(new UnSafeEvent<Context>("ON_APP_CREATE") {
            @Override
            public void onNext(Context application) {
                sContext = application;
            }
        }, ReplaySubject.<Context>create());
    }

    public static Context ctx() {
        return sContext;
    }

    /**
     * Needs a context already delivered; before either event sContext is null.
     */
    public static String str(int res) {
        return sContext.getString(res);
    }

    public static AloneConfig pkg() {
        return AloneConfigImpl.get();
    }

    /**
     * pkg, device and string each return AloneConfigImpl.get(), seen through a different
     * interface.
     */
    public static DeviceConfig device() {
        return AloneConfigImpl.get();
    }

    public static StringConfig string() {
        return AloneConfigImpl.get();
    }
}

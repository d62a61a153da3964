/*
 * Builds the configured third-party SDKs by reflection and forwards application-level events to
 * them. onAttachBaseContext must run first: it splits the comma-separated R.string.allSdks,
 * instantiates each named class under SDK_PACKAGE and lets each register itself in the interface
 * registries. init then calls onApplicationCreate on each created SDK before initializing the
 * shared SdkInvoker, and onConfigurationChanged fans out over the same list of created SDKs.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.internal.event.invoker.SdkInvoker;
import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.List;

public class ThirdSDKManager {
    /**
     * Names from the resource are appended to this prefix; for example, MobileSDK becomes
     * com.alritra.gamecenter.android.thirdSDK.sdk.MobileSDK.
     */
    private static final String SDK_PACKAGE = "com.alritra.gamecenter.android.thirdSDK.sdk.";
    private final List<SDK> sdks = new ArrayList<>();
    private final SdkInvoker invoker = new SdkInvoker();

    private ThirdSDKManager() {
    }

    public static ThirdSDKManager get() {
        return CREATOR.INS;
    }

    // creates the SDKs named in R.string.allSdks; each registers itself
    public void onAttachBaseContext(Context base, Application application) {
        // Each name is trimmed, so "MobileSDK, TyGuestSDK" yields both classes.
        for (String name : base.getString(R.string.allSdks).split(",")) {
            SDK sdk = createSdk(name.trim());
            if (sdk != null) {
                sdk.onAttachBaseContext(application, base);
            }
        }
    }

    public void init(Application application) {
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(application);
        }
        invoker.init();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDK sdk : sdks) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    public SdkInvoker getInvoker() {
        return invoker;
    }

    public List<String> getAllLoginTypes() {
        return LoginSDKs.get().getTypes();
    }

    private SDK createSdk(String name) {
        SDK sdk = null;
        try {
            // Needs a public no-arg constructor; a missing class, failed cast or constructor error
            // is logged and null returned, so one bad name skips only that SDK.
            sdk = (SDK) Class.forName(SDK_PACKAGE + name).newInstance();
            // Only SDKs that were built reach the list that init and onConfigurationChanged
            // iterate.
            sdks.add(sdk);
            SDKLog.i("create sdk ==>" + name);
        } catch (Exception e) {
            SDKLog.e("don't find sdk ==>" + name, e);
        }
        return sdk;
    }

    /**
     * Holder class: INS is created once, by class initialization, on the first get() call.
     */
    private static final class CREATOR {
        private static final ThirdSDKManager INS = new ThirdSDKManager();
    }
}

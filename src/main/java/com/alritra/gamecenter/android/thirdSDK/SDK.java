package com.alritra.gamecenter.android.thirdSDK;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

// A third-party SDK that ThirdSDKManager creates by reflection from R.string.allSdks
public abstract class SDK {
    // register this SDK in the registries of the interfaces it implements
    public abstract void onAttachBaseContext(Application application, Context base);

    public void onApplicationCreate(Application application) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}

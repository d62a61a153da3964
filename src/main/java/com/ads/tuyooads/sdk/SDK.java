package com.ads.tuyooads.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * An ad network sdk, created by ThirdSDKManger and told of the app and activity lifecycle.
 */
public interface SDK {
    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);
}

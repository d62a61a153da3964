/*
 * Callback for SDKs that need activity-destroy notice; implementers register in DestroySDKs.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

public interface SDKDestroy {
    void onActivityDestroy(Activity activity);
}

/*
 * Further activity callbacks (new intent, start, stop, restart), registered in LifeMoreSDKs.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.content.Intent;

public interface SDKLifeMore {
    void onNewIntent(Intent intent);

    void onStart();

    void onStop();

    void onRestart();
}

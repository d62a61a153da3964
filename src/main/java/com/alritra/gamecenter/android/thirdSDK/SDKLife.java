/*
 * Activity resume, pause and result callbacks an SDK can receive, registered in LifeSDKs.
 * ActivityResult bundles the three onActivityResult arguments into one immutable value so a single
 * parameter carries them.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

public interface SDKLife {
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(ActivityResult result);

    class ActivityResult {
        public final int requestCode;
        public final int resultCode;
        /**
         * May be null, as Android passes for results that carry no intent.
         */
        public final Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}

package com.ads.tuyooads.sdk;

import android.app.Activity;

/**
 * Lifecycle calls of the launcher activity that an sdk can take by implementing these.
 */
public interface ActivityLife {
    interface onStart {
        void onActivityStart(Activity activity);
    }

    interface onResume {
        void onActivityResume(Activity activity);
    }

    interface onPause {
        void onActivityPause(Activity activity);
    }

    interface onStop {
        void onActivityStop(Activity activity);
    }

    interface onDestory {
        void onActivityDestory(Activity activity);
    }
}

package com.alritra.alonesdk.push;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.internal.notify.model.PushMessage;

/**
 * Push messages reach the app through the callback given to setListener.
 */
public interface PushService {
    /** Receives each push message (code 28), including one persisted before the listener was set. */
    void setListener(Callback<PushMessage> callback);
}

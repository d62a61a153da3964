package com.alritra.gamesdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alritra.alonesdk.internal.config.Configs;

public class SDKToast {
    // Callers run on any thread; the toast is shown from the main thread.
    public static void Toast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Configs.ctx(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

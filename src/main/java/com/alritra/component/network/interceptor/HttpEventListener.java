/*
 * Times each okhttp call from its start to its end or failure and logs the url, the outcome and
 * the duration.
 */
package com.alritra.component.network.interceptor;

import com.alritra.component.network.utils.SDKLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each call took and how it ended.
 */
public class HttpEventListener extends EventListener {

    /**
     * A new listener for each call, so every call keeps its own start time.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    private long start;

    @Override
    public void callStart(Call call) {
        start = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        log(call, "done");
    }

    @Override
    public void callFailed(Call call, IOException e) {
        log(call, "failed: " + e);
    }

    private void log(Call call, String result) {
        // Nanoseconds become whole milliseconds by integer division; 2,700,000 ns logs as 2 ms.
        SDKLog.i("[HTTP] " + call.request().url() + " " + result + " in " + (System.nanoTime() - start) / 1000000 + " ms");
    }
}

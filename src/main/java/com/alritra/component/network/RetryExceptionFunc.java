/*
 * Shaped for RxJava's retryWhen: each IOException within the limit becomes a timer that
 * resubscribes the request, and any other error, or one past the limit, ends it.
 */
package com.alritra.component.network;

import com.alritra.component.network.request.DefaultConfig;
import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Retries a request after a network error, as often and as late as the default configuration says.
 */
public class RetryExceptionFunc implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * Retries granted so far by this instance; it rises only for IOExceptions, because && skips
     * the increment otherwise.
     */
    private int retry;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // Read once per apply, so a config set later does not change this subscription's retries.
        final DefaultConfig config = TyEasyHttp.getDefaultConfig();
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) {
                if (e instanceof IOException && ++retry <= config.getRetryCount()) {
                    // Delay grows linearly: with delay 1000, increase 500 and count 3, the retries
                    // wait 1000, 1500 and 2000 ms, and the fourth IOException fails.
                    long delay = config.getRetryDelay() + (long) (retry - 1) * config.getRetryIncreaseDelay();
                    SDKLog.i("retry " + retry + " in " + delay + " ms after " + e);
                    return Observable.timer(delay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}

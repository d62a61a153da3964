package com.ads.tuyooads.listener;

/**
 * Common type of the ad listeners.
 */
public interface AdListener {
}

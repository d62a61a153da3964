/*
 * Read-only set of device and package details as strings; AloneConfigImpl answers them from its
 * init snapshot, except getMDeviceId, which it fetches live.
 */
package com.alritra.alonesdk.internal.config;

public interface DeviceConfig {

    String getUUID();

    String getDeviceName();

    String getPhoneMaker();

    String getPhoneType();

    String getDeviceId();

    String getMDeviceId();

    String getMac();

    String getIMEI();

    String getIMSI();

    String getAndroidId();

    String getICCID();

    String getPackageName();

    String getVersionName();

    String getVersionCode();

}

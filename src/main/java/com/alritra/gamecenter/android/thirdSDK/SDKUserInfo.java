/*
 * Fetches user info for a type as string key-value pairs; registered in UserInfoSDKs.
 */
package com.alritra.gamecenter.android.thirdSDK;

import java.util.HashMap;

import rx.Observable;

public interface SDKUserInfo {
    Observable<HashMap<String, String>> getUserInfo(String type);
}

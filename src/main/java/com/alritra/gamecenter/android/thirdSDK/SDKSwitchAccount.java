package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;

import rx.Observable;

// the token of the switched account comes from SDKLogin.getToken
public interface SDKSwitchAccount extends SDKLogin {
    Observable<IdentityInfo> switchAccount(String type, HashMap<String, String> extras);
}

/*
 * Two-step login for a third-party SDK. getIdentity turns a login type and extras into an
 * IdentityInfo. getToken then exchanges that IdentityInfo for a server Result carrying a
 * TokenInfo.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;

import rx.Observable;

public interface SDKLogin {
    Observable<IdentityInfo> getIdentity(String type, HashMap<String, String> extras);

    Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extras);
}

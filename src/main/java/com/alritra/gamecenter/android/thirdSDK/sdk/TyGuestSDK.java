/*
 * Guest login provider registered under the tyGuest type. The identity is the device id from
 * Configs, so no user input is needed, and getToken passes that identity and the extras straight
 * to the SNS token request.
 */
package com.alritra.gamecenter.android.thirdSDK.sdk;

import android.app.Application;
import android.content.Context;

import com.alritra.alonesdk.internal.AlriTraClientID;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;

import java.util.HashMap;

import rx.Observable;

// Guest login: the account is bound to the device id
public class TyGuestSDK extends SDK implements SDKLogin {

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        LoginSDKs.get().regist(AlriTraClientID.tyGuest, this);
    }

    @Override
    public Observable<IdentityInfo> getIdentity(String type, HashMap<String, String> extras) {
        IdentityInfo info = new IdentityInfo();
        // The type is whatever the caller asked for, while snsType is always tyGuest.
        info.type = type;
        info.snsType = AlriTraClientID.tyGuest;
        info.indentity = Configs.device().getDeviceId();
        // The extras may be null; they are stored as given.
        info.extras = extras;
        return Observable.just(info);
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extras) {
        // Unlike MobileSDK there is no SMS branch: every guest token comes from getToken4Sns.
        return AloneLoginReqManager.get().getToken4Sns(identityInfo, extras);
    }
}

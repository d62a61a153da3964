/*
 * Mobile-number login provider registered under both the password and SMS login types. getIdentity
 * turns the caller's extras into an IdentityInfo keyed by the mobile number. getToken then sends
 * that identity to AloneLoginReqManager, choosing the request by the type the identity carries.
 */
package com.alritra.gamecenter.android.thirdSDK.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.login.LoginUtil;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;

import java.util.HashMap;

import rx.Observable;

// Mobile login by password or sms code, with the extras LoginUtil builds
public class MobileSDK extends SDK implements SDKLogin {

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // The same instance serves both types; getToken tells them apart by identityInfo.type.
        LoginSDKs.get().regist(LoginUtil.LOGIN_TYPE_PWD, this);
        LoginSDKs.get().regist(LoginUtil.LOGIN_TYPE_SMS, this);
    }

    @Override
    public Observable<IdentityInfo> getIdentity(String type, HashMap<String, String> extras) {
        // Null extras, or a missing or empty mobile, end in an error Observable rather than a
        // thrown exception.
        String mobile = extras == null ? null : extras.get(LoginUtil.KEY_MOBILE);
        if (TextUtils.isEmpty(mobile)) {
            return Observable.error(new LoginError("no mobile number for " + type));
        }
        IdentityInfo info = new IdentityInfo();
        info.type = type;
        info.snsType = LoginUtil.SNS_TYPE_MOBILE;
        // The mobile number becomes the identity, and the whole extras map is stored with it
        // unchanged.
        info.indentity = mobile;
        info.extras = extras;
        return Observable.just(info);
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extras) {
        // Calls equals on the constant, so a null type falls through to the password request
        // instead of throwing.
        if (LoginUtil.LOGIN_TYPE_SMS.equals(identityInfo.type)) {
            // the sms code logs in, or creates the account on first use
            return AloneLoginReqManager.get().registByMobile(identityInfo);
        }
        // mobile and pwd go to the server with the extras
        return AloneLoginReqManager.get().getToken4Sns(identityInfo, extras);
    }
}

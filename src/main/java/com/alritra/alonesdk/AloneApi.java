/*
 * Declares the account, login, pay, share and exit operations the game can call. Most return
 * nothing and deliver their outcome later through a Callback typed by the result.
 * getLoginDataSync, getRegistLoginTypes and checkPermissions answer directly, and exitGame and
 * logoutAccount take no callback. The identity calls produce an IdentityInfo, which checkIdentity,
 * loginByIdentity, registByMobile and bindSns take as input.
 */
package com.alritra.alonesdk;

import android.content.Context;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.login.SmsCodeType;
import com.alritra.alonesdk.pay.PayReq;

import java.util.HashMap;
import java.util.List;

/** The account, pay and share calls of the SDK; each answers through its callback with a Response code. */
public interface AloneApi {
    void login(Callback<LoginInfo> callback);

    void getMobileSmsIdentity(String mobile, String smsCode, boolean isReg, Callback<IdentityInfo> callback);

    void getMobilePwdIdentity(String mobile, String pwd, boolean isReg, Callback<IdentityInfo> callback);

    /**
     * Generic form of the identity calls: a login type (e.g. tyGuest, mobile_sms, wechat) plus a
     * map of the fields that type needs.
     */
    void getIdentity(String loginType, HashMap<String, String> identityInfo, Callback<IdentityInfo> callback);

    /**
     * Answers with a Boolean about the given identity instead of logging in with it.
     */
    void checkIdentity(IdentityInfo info, Callback<Boolean> callback);

    void loginByIdentity(IdentityInfo info, Callback<LoginInfo> callback);

    void refreshUserInfo(Callback<UserListInfo> callback);

    void registByMobile(IdentityInfo info, Callback<LoginInfo> callback);

    void bindSns(String userId, IdentityInfo info, Callback<LoginInfo> callback);

    void getSnsUserInfo(String type, Callback<HashMap<String, String>> callback);

    void resetPassword(String mobile, String smsCode, String password, Callback<LoginInfo> callback);

    /**
     * The SmsCodeType ordinal is what the server receives as the code's type, so the order of that
     * enum matters to every call here.
     */
    void getSmsCode(String mobile, SmsCodeType type, Callback<Void> callback);

    void getLoginData(boolean currentPkgOnly, Callback<String> callback);

    /**
     * Counterpart of getLoginData that returns the String to the caller instead of passing it to a
     * callback.
     */
    String getLoginDataSync(boolean currentPkgOnly);

    void removeLoginData(String mobile, Callback<Void> callback);

    void switchThirdAccount(String type, HashMap<String, String> loginParams, Callback<LoginInfo> callback);

    void switchAccount(String userId, Callback<LoginInfo> callback);

    void setAvatar(String faceUrl, Callback<LoginInfo> callback);

    void uploadAvatar(String filePath, Callback<LoginInfo> callback);

    void setUserInfo(String lang, HashMap<String, String> info, Callback<LoginInfo> callback);

    List<String> getRegistLoginTypes();

    void pay(PayReq payReq, Callback<String> callback);

    void consume(PayReq payReq, Callback<String> callback);

    void shareUrl(ShareData data, Callback<String> callback);

    void sharePic(ShareData data, Callback<String> callback);

    void setGlobalCallback(Callback<String> callback);

    void exitGame(String type);

    void logoutAccount(String type);

    /**
     * The TokenInfo carries the token together with the login type it came from and the auto-login
     * flag.
     */
    void loginByToken(TokenInfo token, Callback<LoginInfo> callback);

    boolean checkPermissions(Context context, String[] permissions, String requestType);

    void thirdExtend(String type, String extend, Callback<String> onResultExtend);
}

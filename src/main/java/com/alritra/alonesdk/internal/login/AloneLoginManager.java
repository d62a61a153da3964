/*
 * Drives the SDK's account login with RxJava 1 observables. Each entry point gets a token from one
 * of three sources: the third-party invoker, the request manager, or locally stored login data.
 * That token then goes through loginByTokenAndSync, which requests login info and writes it into
 * AloneLoginStatus. autoLogin runs blocking calls on an io thread and picks between local data,
 * legacy shared data and guest login. Between retries it clears stored credentials that failed.
 * Failures are typed errors thrown inside map or flatMap, which Rx delivers downstream as onError.
 */
package com.alritra.alonesdk.internal.login;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.data.info.AvatarInfo;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.ResetPwdInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.local.legacy.SharedLoginDataWrapper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.AloneIllegalError;
import com.alritra.alonesdk.internal.exception.AloneRuntimeError;
import com.alritra.alonesdk.internal.exception.BindSnsError;
import com.alritra.alonesdk.internal.exception.GetTokenError;
import com.alritra.alonesdk.internal.exception.GuestLoginError;
import com.alritra.alonesdk.internal.exception.NeedLoginError;
import com.alritra.alonesdk.internal.exception.PwdLoginError;
import com.alritra.alonesdk.internal.exception.ResetPwdError;
import com.alritra.alonesdk.internal.exception.SwitchIllegalError;
import com.alritra.alonesdk.internal.exception.SyncLoginInfoError;
import com.alritra.alonesdk.internal.exception.SyncUserListError;
import com.alritra.alonesdk.internal.exception.TokenError;
import com.alritra.alonesdk.internal.exception.TokenUserListError;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

// 登录相关对外
public class AloneLoginManager {
    // 自动登录相关参数
    private int maxTryCount = 3;
    /**
     * Counts runs of the autoLogin source. It is reset only by autoLogin() itself, so every retry
     * of one returned observable shares and advances it, and maxTryCount bounds how many runs may
     * use stored credentials.
     */
    private int currentTryCount = 0;

    /**
     * Private, so the single instance is reached only through get().
     */
    private AloneLoginManager() {
    }


    /**
     * Holder idiom: CREATOR is initialised by the JVM on first access, which creates INS lazily
     * and exactly once without explicit locking.
     */
    public static AloneLoginManager get() {
        return CREATOR.INS;
    }

    /*------------------------- 自动登录&同步登录信息 --------------------------*/

    /**
     * 自动登录|游客登录(返回成功后，可直接使用登录数据，无需手动同步) 手动登录的数据可自动同步
     *
     * @return LoginInfo;
     */
    public Observable<LoginInfo> autoLogin() {
        // Reset here, not inside call(), so the count spans all retries of this observable but
        // starts fresh for each autoLogin() call.
        this.currentTryCount = 0;
        return Observable.create(new Observable.OnSubscribe<LoginInfo>() {
            @Override
            public void call(Subscriber<? super LoginInfo> subscriber) {
                try {
                    // Worked example with maxTryCount 3: the first run makes the count 1 and the
                    // second makes it 2, so both try stored data. The third makes it 3, which is
                    // not below 3, so it goes straight to guest login. retry(3) permits a fourth
                    // run, which also goes straight to guest login.
                    if (++currentTryCount < maxTryCount) {
                        // Blocking reads are acceptable here because subscribeOn(Schedulers.io())
                        // keeps this body off the main thread.
                        AloneLoginDataWrapper data = AloneLoginDataManager.get().getLast().toBlocking().first();
                        // The current local store has no last account, so the legacy shared record
                        // is consulted before falling back to a guest.
                        if (data.equals(AloneLoginDataWrapper.EMPTY)) {
                            SharedLoginDataWrapper wrapper = AloneLoginDataManager.get().getSharedLast().toBlocking().first();
                            SDKLog.i("find last share data : " + wrapper.toString());
                            if (wrapper.equals(SharedLoginDataWrapper.EMPTY)) {
                                guestLogin(subscriber);
                                return;
                            }
                            // A legacy record without a phone is not used for login at all, even
                            // if it holds a token or password.
                            if (TextUtils.isEmpty(wrapper.getPhone())) {
                                guestLogin(subscriber);
                                return;
                            }
                            if (!TextUtils.isEmpty(wrapper.getToken())) {
                                // Legacy tokens carry no stored type, so they are replayed as type
                                // "tyAccount" with auto set to true.
                                TokenInfo tokenInfo = new TokenInfo(wrapper.getToken(), "tyAccount", true);
                                tryLoginByToken(subscriber, tokenInfo);
                                return;
                            }
                            if (!TextUtils.isEmpty(wrapper.getPwd())) {
                                // 密码登录
                                HashMap<String, String> extra = LoginUtil.genPwdExtra(wrapper.getPhone(), wrapper.getPwd(), true);
                                // The legacy record's id goes into PwdLoginError so the doOnError
                                // handler can clean that password before the next retry.
                                Result<TokenInfo> result = ThirdSDKManager.get().getInvoker().loginByType("mobile_pwd", extra).toBlocking().first();
                                if (result == null || !result.isOk() || result.getData() == null) {
                                    subscriber.onError(new PwdLoginError(result, extra, "mobile_pwd", wrapper.getId()));
                                    return;
                                }
                                tryLoginByToken(subscriber, result.getData());
                                return;
                            }
                            guestLogin(subscriber);
                            return;
                        }
                        // For local data a stored token wins over a password, and the stored type
                        // and auto flag are kept.
                        if (!TextUtils.isEmpty(data.getToken())) {
                            TokenInfo tokenInfo = new TokenInfo(data.getToken(), data.getType(), data.isAuto());
                            tryLoginByToken(subscriber, tokenInfo);
                            return;
                        }
                        // Password login needs both phone and password; with either empty this run
                        // falls through to guest login.
                        if (!TextUtils.isEmpty(data.getPhone()) && !TextUtils.isEmpty(data.getPwd())) {
                            // 密码登录
                            HashMap<String, String> extra = LoginUtil.genPwdExtra(data.getPhone(), data.getPwd(), data.isAuto());
                            Result<TokenInfo> result = ThirdSDKManager.get().getInvoker().loginByType("mobile_pwd", extra).toBlocking().first();
                            if (result == null || !result.isOk() || result.getData() == null) {
                                subscriber.onError(new PwdLoginError(result, extra, "mobile_pwd", data.getId()));
                                return;
                            }
                            tryLoginByToken(subscriber, result.getData());
                            return;
                        }
                        guestLogin(subscriber);
                        return;
                    }
                    // The try budget is spent, so stored credentials are ignored and a fresh guest
                    // account is requested.
                    guestLogin(subscriber);
                } catch (Exception e) {
                    // Errors from the blocking calls land here and are passed on, including
                    // TokenError and SyncLoginInfoError thrown inside UpdateLoginStatusFunc.
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Action1<Throwable>() {
            // Runs before retry resubscribes, so any cleanup here changes what the next run reads.
            // Example: a TokenError with result code 17 makes cleanToken run for that token. The
            // following run then no longer takes the stored-token branch and moves on to password
            // or guest login.
            @Override
            public void call(Throwable throwable) {
                try {
                    // code 17: 本地保存的token已失效
                    if (throwable instanceof TokenError && ((TokenError) throwable).getInfoResult().getCode() == 17) {
                        AloneLoginDataManager.get().cleanToken(((TokenError) throwable).getTokenInfo().token);
                    }
                    if (throwable instanceof PwdLoginError) {
                        AloneLoginDataManager.get().cleanPwd(((PwdLoginError) throwable).getUid());
                    }
                    if (throwable instanceof GuestLoginError) {
                        // should not happened!
                        SDKLog.e("That's impossible! Guest login failed!");
                    }
                } catch (Exception e) {
                    // Exceptions in cleanup are only logged, so the original error still reaches
                    // retry and the subscriber.
                    SDKLog.e("Exception while doOnError occurred [" + e.getClass() + "] : " + e.getMessage(), e);
                }
            }
        }).retry(this.maxTryCount);
    }

    /**
     * Requests a "tyGuest" token with the auto extra set to true, then logs in with it. A failed
     * or empty result becomes GuestLoginError instead of a login.
     */
    private void guestLogin(Subscriber<? super LoginInfo> subscriber) {
        SDKLog.i("try guest login");
        Result<TokenInfo> guestResult = ThirdSDKManager.get().getInvoker().loginByType("tyGuest", LoginUtil.genAutoExtra(true)).toBlocking().first();
        if (guestResult == null || !guestResult.isOk() || guestResult.getData() == null) {
            subscriber.onError(new GuestLoginError(guestResult));
            return;
        }
        tryLoginByToken(subscriber, guestResult.getData());
    }

    /**
     * Shared last step of every autoLogin branch. It logs in and syncs status with the token, then
     * emits the resulting LoginInfo.
     */
    private void tryLoginByToken(Subscriber<? super LoginInfo> subscriber, TokenInfo tokenInfo) {
        SDKLog.i("tryLoginByToken : " + tokenInfo.type);
        Result<LoginInfo> result = loginByTokenAndSync(tokenInfo).toBlocking().first();
        // A null result, missing data or non-ok result is reported as TokenError with the token
        // attached; the code-17 cleanup in autoLogin relies on that.
        if (result == null || result.getData() == null || !result.isOk()) {
            SDKLog.i("login by token error. Maybe token invalidate or params error!");
            subscriber.onError(new TokenError(result, tokenInfo));
            return;
        }

        // Emits once per run; after a successful emit nothing else fails, so retry is not
        // triggered.
        subscriber.onNext(result.getData());
    }

    /*------------------------- 第三方登录扩展&登录状态操作 --------------------------*/

    public Observable<IdentityInfo> getMobileSmsIdentity(String mobile, String smsCode, boolean auto) {
        // Builds the mobile SMS extras and asks the invoker for an identity of type "mobile_sms".
        return getIdentity("mobile_sms", LoginUtil.genSmsExtra(mobile, smsCode, auto));
    }

    /**
     * Same as the SMS variant, but with password extras and type "mobile_pwd".
     */
    public Observable<IdentityInfo> getMobilePwdIdentity(String mobile, String pwd, boolean auto) {
        return getIdentity("mobile_pwd", LoginUtil.genPwdExtra(mobile, pwd, auto));
    }

    public Observable<IdentityInfo> getIdentity(String type, HashMap<String, String> extra) {
        return ThirdSDKManager.get().getInvoker().getIdentity(type, extra);
    }

    /**
     * Two steps: exchange the identity for a token through the invoker, then log in and sync with
     * that token.
     */
    public Observable<Result<LoginInfo>> loginByIdentity(final IdentityInfo identityInfo) {
        SDKLog.i("login by identity : " + identityInfo.type + "\t" + identityInfo.indentity);
        return ThirdSDKManager.get().getInvoker().getToken(identityInfo).flatMap(new Func1<Result<TokenInfo>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<TokenInfo> tokenInfoResult) {
                // Throwing inside flatMap ends the stream with GetTokenError, which carries the
                // identity, instead of continuing to the login request.
                if (!tokenInfoResult.isOk() || tokenInfoResult.getData() == null) {
                    // identity get token error, throw exception
                    throw new GetTokenError(tokenInfoResult, identityInfo);
                }
                // get token success, request and sync login info
                return loginByTokenAndSync(tokenInfoResult.getData());
            }
        });
    }

    /**
     * Reloads the user list for the last locally stored account. It needs a stored token; it never
     * logs in or falls back to a guest.
     */
    public Observable<Result<UserListInfo>> refreshUserInfo() {
        return Observable.create(new Observable.OnSubscribe<Result<UserListInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UserListInfo>> subscriber) {
                // Blocking read of the last stored account; safe to block because the source
                // subscribes on io.
                AloneLoginDataWrapper tokenLogin = AloneLoginDataManager.get().getLast().toBlocking().first();
                if (tokenLogin.equals(AloneLoginDataWrapper.EMPTY)) {
                    subscriber.onError(new AloneRuntimeError("本地没有可用账号！"));

                    return;
                }
                if (!TextUtils.isEmpty(tokenLogin.getToken())) {
                    TokenInfo tokenInfo = new TokenInfo(tokenLogin.getToken(), tokenLogin.getType(), tokenLogin.isAuto());
                    SDKLog.i("refreshUserInfo by TokenInfo : " + tokenInfo.type + "\t" + tokenInfo);
                    // Calls the private overload, which both fetches the list and writes it into
                    // AloneLoginStatus, throwing when either step fails.
                    Result<UserListInfo> userList = refreshUserInfo(tokenInfo).toBlocking().first();
                    if (userList != null) {
                        subscriber.onNext(userList);
                    } else {
                        subscriber.onError(new AloneRuntimeError("Result is null"));
                    }

                } else {
                    subscriber.onError(new AloneRuntimeError("本地账号无可用token,请先登录!"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Action1<Throwable>() {
            // Only logs and never alters the error; there is no retry on this chain.
            @Override
            public void call(Throwable throwable) {
                try {
                    if (throwable instanceof GuestLoginError) {
                        // should not happened!
                        SDKLog.e("That's impossible! Guest login failed!");
                    }
                } catch (Exception e) {
                    SDKLog.e("Exception while doOnError occurred [" + e.getClass() + "] : " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Central path for all token logins: request login info, then UpdateLoginStatusFunc validates
     * it and stores it with the token used.
     */
    public Observable<Result<LoginInfo>> loginByTokenAndSync(TokenInfo tokenInfo) {
        return loginByToken(tokenInfo).map(new UpdateLoginStatusFunc(tokenInfo));
    }

    /**
     * List counterpart of loginByTokenAndSync, using UpdateUserListStatusFunc for validation and
     * status update.
     */
    private Observable<Result<UserListInfo>> refreshUserInfo(TokenInfo tokenInfo) {
        return listUserByToken(tokenInfo).map(new UpdateUserListStatusFunc(tokenInfo));
    }

    @NonNull
    public Observable<Result<LoginInfo>> loginByToken(TokenInfo tokenInfo) {
        return AloneLoginReqManager.get().loginByToken(tokenInfo);
    }

    @NonNull
    public Observable<Result<UserListInfo>> listUserByToken(TokenInfo tokenInfo) {
        return AloneLoginReqManager.get().listUserByToken(tokenInfo);
    }

    /**
     * Binds a third-party identity to the logged-in account. It requires a current token and a uid
     * equal to the current uid; otherwise it returns an error observable without any request.
     */
    public Observable<Result<LoginInfo>> bindSns(final String uid, final IdentityInfo identityInfo) {
        if (AloneLoginStatus.get().getTokenInfo() == null) {
            return Observable.error(new NeedLoginError("绑定帐号"));
        }
        if (!TextUtils.equals(uid, AloneLoginStatus.get().getUid())) {
            return Observable.error(new RuntimeException("登录状态不匹配"));
        }
        return AloneLoginReqManager.get().bindSns(uid, identityInfo).flatMap(new Func1<Result<Void>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<Void> voidResult) {
                if (!voidResult.isOk()) {
                    throw new BindSnsError(uid, identityInfo, voidResult);
                }
                // After a successful bind, logs in again with the current token so
                // AloneLoginStatus picks up the bound account data.
                return loginByTokenAndSync(AloneLoginStatus.get().getTokenInfo());
            }
        });
    }

    /**
     * Registers by mobile and logs in with the returned token. A missing or empty token is
     * reported as GetTokenError with a null identity.
     */
    public Observable<Result<LoginInfo>> registByMobile(final IdentityInfo identityInfo) {
        return AloneLoginReqManager.get().registByMobile(identityInfo).flatMap(new Func1<Result<TokenInfo>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<TokenInfo> tokenInfoResult) {
                TokenInfo tokenInfo = tokenInfoResult.getData();
                if (!tokenInfoResult.isOk() || tokenInfo == null || TextUtils.isEmpty(tokenInfo.token)) {
                    throw new GetTokenError(tokenInfoResult, null);
                }
                // The server token does not carry these values, so auto comes from the identity's
                // extras and the type is forced to "mobile_sms".
                tokenInfo.auto = LoginUtil.getExtraAuto(identityInfo.extras);
                tokenInfo.type = "mobile_sms";
                return loginByTokenAndSync(tokenInfo);
            }
        });
    }

    /**
     * Resets the password with an SMS code and logs in using the token returned by the reset.
     */
    public Observable<Result<LoginInfo>> resetPassword(String mobile, final String smsCode, final String pwd) {
        return AloneLoginReqManager.get().resetPwd(mobile, smsCode, pwd).flatMap(new Func1<Result<ResetPwdInfo>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<ResetPwdInfo> resetPwdInfoResult) {
                if (!resetPwdInfoResult.isOk() || resetPwdInfoResult.getData() == null || TextUtils.isEmpty(resetPwdInfoResult.getData().token)) {
                    throw new ResetPwdError(resetPwdInfoResult);
                }
                // The reset token is always treated as a password login with auto enabled.
                TokenInfo tokenInfo = new TokenInfo(resetPwdInfoResult.getData().token, "mobile_pwd", true);
                return loginByTokenAndSync(tokenInfo);
            }
        });
    }

    /**
     * Switches account through the third-party invoker and logs in with the new token.
     */
    public Observable<Result<LoginInfo>> switchThirdAccount(final String type, HashMap<String, String> extras) {
        return ThirdSDKManager.get().getInvoker().switchThirdAccount(type, extras).flatMap(new Func1<Result<TokenInfo>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<TokenInfo> tokenInfoResult) {
                SDKLog.i("SwitchAccount:tokenInfo" + (tokenInfoResult.getData() != null));
                TokenInfo tokenInfo = tokenInfoResult.getData();
                if (!tokenInfoResult.isOk() || tokenInfo == null || TextUtils.isEmpty(tokenInfo.token)) {
                    throw new GetTokenError(tokenInfoResult, null);
                }
                // The type is overwritten with the caller's type, so status records which
                // third-party channel produced the token.
                tokenInfo.type = type;
                return loginByTokenAndSync(tokenInfo);
            }
        });
    }

    /**
     * Switches to a stored account by uid. It requires an active login, and then applies the rules
     * below in order.
     */
    public Observable<Result<LoginInfo>> switchAccount(final String uid) {
        return AloneLoginDataManager.get().findById(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<AloneLoginDataWrapper, Observable<Result<LoginInfo>>>() {
                    @Override
                    public Observable<Result<LoginInfo>> call(AloneLoginDataWrapper loginData) {
                        // Checked inside flatMap, so the current login status is read when the
                        // stored record arrives, not when switchAccount is called.
                        LoginInfo userLoginInfo = AloneLoginStatus.get().getLoginInfo();
                        if (userLoginInfo == null) {
                            throw new NeedLoginError("切换帐号");
                        }
                        if (loginData.equals(AloneLoginDataWrapper.EMPTY)) {
                            throw new SwitchIllegalError(uid, null);
                        }

                        // Example: the current mobile is A and the record has phone A and a token,
                        // so it re-logs in with that token. A record with phone B skips this
                        // branch and fails at the next check.
                        if (loginData.getPhone().equals(userLoginInfo.mobile) && !TextUtils.isEmpty(loginData.getToken())) {
                            // 与当前登录手机号相同，直接用token登录
                            TokenInfo tokenInfo = new TokenInfo(loginData.getToken(), loginData.getType(), loginData.isAuto());
                            return loginByTokenAndSync(tokenInfo);
                        }
                        // A record with any phone or SNS info that did not match above is refused
                        // with SwitchIllegalError carrying the record.
                        if (!TextUtils.isEmpty(loginData.getPhone()) || !TextUtils.isEmpty(loginData.getSnsInfo())) {
                            // 其他手机或第三方帐号不能直接切换
                            throw new SwitchIllegalError(uid, loginData);
                        }
                        // Only records with neither phone nor SNS info reach here; they are guest
                        // accounts, reused through their token when one is stored.
                        if (!TextUtils.isEmpty(loginData.getToken())) {
                            // 游客帐号登录
                            TokenInfo tokenInfo = new TokenInfo(loginData.getToken(), loginData.getType(), loginData.isAuto());
                            return loginByTokenAndSync(tokenInfo);
                        }
                        // 无token，重新游客登录
                        return ThirdSDKManager.get().getInvoker().loginByType("tyGuest", LoginUtil.genAutoExtra(loginData.isAuto())).flatMap(new Func1<Result<TokenInfo>, Observable<Result<LoginInfo>>>() {
                            // A guest record without a token gets a brand-new "tyGuest" token that
                            // keeps the record's auto flag. A failure becomes GuestLoginError.
                            @Override
                            public Observable<Result<LoginInfo>> call(Result<TokenInfo> tokenInfoResult) {
                                if (!tokenInfoResult.isOk() || tokenInfoResult.getData() == null) {
                                    // guest login error, throw exception
                                    throw new GuestLoginError(tokenInfoResult);
                                }
                                // get token success, request and sync login info
                                return loginByTokenAndSync(tokenInfoResult.getData());
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads an avatar, from a local path or not as the caller says. It needs a logged-in uid and
     * a non-empty path, and both are checked before any request.
     */
    public Observable<Result<LoginInfo>> updateAvatar(final String path, final boolean local) {
        if (TextUtils.isEmpty(AloneLoginStatus.get().getUid())) {
            return Observable.error(new NeedLoginError("设置头像"));
        }
        if (TextUtils.isEmpty(path)) {
            return Observable.error(new AloneIllegalError("empty path"));
        }
        return AloneLoginReqManager.get().setAvatar(path, local).flatMap(new Func1<Result<AvatarInfo>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<AvatarInfo> avatarInfoResult) {
                if (!avatarInfoResult.isOk() || avatarInfoResult.getData() == null) {
                    throw new AloneRuntimeError(avatarInfoResult.getInfo());
                }
                // The avatar response is not merged into status; instead a token re-login
                // refreshes the LoginInfo.
                return loginByTokenAndSync(AloneLoginStatus.get().getTokenInfo());
            }
        });
    }

    /**
     * Same shape as updateAvatar: it needs a uid, sends language and extra fields, then refreshes
     * status by re-login with the current token.
     */
    public Observable<Result<LoginInfo>> setUserInfo(String lang, HashMap<String, String> extraInfo) {
        if (TextUtils.isEmpty(AloneLoginStatus.get().getUid())) {
            return Observable.error(new NeedLoginError("设置用户信息"));
        }
        return AloneLoginReqManager.get().setUserInfo(lang, extraInfo).flatMap(new Func1<Result<AvatarInfo>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<AvatarInfo> avatarInfoResult) {
                if (!avatarInfoResult.isOk() || avatarInfoResult.getData() == null) {
                    throw new AloneRuntimeError(avatarInfoResult.getInfo());
                }
                return loginByTokenAndSync(AloneLoginStatus.get().getTokenInfo());
            }
        });
    }

    /**
     * Pure delegation to the third-party invoker; no local login status is changed here.
     */
    public void exitGame(String type) {
        ThirdSDKManager.get().getInvoker().exitGame(type);
    }

    public void logoutAccount(String type) {
        ThirdSDKManager.get().getInvoker().logoutAccount(type);
    }

    public Observable<Result<Void>> thirdExtend(String type, String methodName) {
        return ThirdSDKManager.get().getInvoker().thirdExtend(type, methodName);
    }


    /**
     * Holds the singleton so it is created only when get() is first called.
     */
    private static final class CREATOR {
        private static final AloneLoginManager INS = new AloneLoginManager();
    }

    /**
     * Map step for user-list responses. A bad response becomes TokenUserListError, and a failed
     * status update becomes SyncUserListError; both reach subscribers as onError.
     */
    private class UpdateUserListStatusFunc implements Func1<Result<UserListInfo>, Result<UserListInfo>> {

        private final TokenInfo mTokenInfo;

        private UpdateUserListStatusFunc(TokenInfo tokenInfo) {
            this.mTokenInfo = tokenInfo;
        }

        @Override
        public Result<UserListInfo> call(Result<UserListInfo> userListInfoResult) {
            if (!userListInfoResult.isOk() || userListInfoResult.getData() == null) {
                throw new TokenUserListError(userListInfoResult, mTokenInfo);
            }
            // A false return from updateUserList counts as failure even when the server response
            // was ok.
            if (!AloneLoginStatus.get().updateUserList(userListInfoResult.getData(), mTokenInfo)) {
                // sync error, throw exception
                throw new SyncUserListError(userListInfoResult, mTokenInfo);
            }

            return userListInfoResult;
        }

    }

    /**
     * Map step for login responses. It only lets a result through once AloneLoginStatus has stored
     * it with the token used for the request.
     */
    private class UpdateLoginStatusFunc implements Func1<Result<LoginInfo>, Result<LoginInfo>> {

        private final TokenInfo mTokenInfo;

        private UpdateLoginStatusFunc(TokenInfo tokenInfo) {
            this.mTokenInfo = tokenInfo;
        }

        @Override
        public Result<LoginInfo> call(Result<LoginInfo> loginInfoResult) {
            // login error, throw exception
            if (!loginInfoResult.isOk() || loginInfoResult.getData() == null) {
                throw new TokenError(loginInfoResult, mTokenInfo);
            }
            // The token is stored together with the login info, which is how the later
            // getTokenInfo() calls in bindSns, updateAvatar and setUserInfo obtain it.
            if (!AloneLoginStatus.get().update(loginInfoResult.getData(), mTokenInfo)) {
                // sync error, throw exception
                throw new SyncLoginInfoError(loginInfoResult, mTokenInfo);
            }

            return loginInfoResult;
        }

    }

}

/*
 * Adapts the SDK's asynchronous login, account, payment and sharing operations to the
 * Callback-based AloneApi interface. Most methods subscribe to an rx stream from one of the
 * managers (AloneLoginManager, AloneLoginReqManager, AloneLoginDataManager, AlonePayManager,
 * ShareManager, or the ThirdSDKManager invoker) and turn what arrives into a Response. A stream
 * error becomes Response.fromThrowable with the operation's failure code, goes to the callback
 * with 1 as its first argument, and then has its stack trace printed through ErrorUtil. An emitted
 * value is usually checked for isOk and non-null data, then reported through Response.fromData
 * with the operation's success or failure code. The class has no fields of its own, and a few
 * methods delegate synchronously with no callback at all.
 */
package com.alritra.alonesdk.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.TYResultSubscriber;
import com.alritra.alonesdk.TYSubscriber;
import com.alritra.alonesdk.internal.data.info.CheckInfo;
import com.alritra.alonesdk.internal.data.info.ConsumeInfo;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.ErrorUtil;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.exception.PayFailed;
import com.alritra.alonesdk.internal.login.AloneLoginDataManager;
import com.alritra.alonesdk.internal.login.AloneLoginManager;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.pay.AlonePayManager;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.internal.share.ShareManager;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.login.SmsCodeType;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Every operation here is a thin relay. The real work happens in the managers, and this class only
 * chooses the numeric response code and the first callback argument. Codes mostly come in pairs
 * per operation, such as 3 and 4 or 7 and 8, and several operations share a pair.
 */
public class AloneApiImpl implements AloneApi {
    /**
     * Holder class for the lazily created single instance. The JVM initialises it, and so builds
     * INS, only when get() first touches it, and class initialisation runs once without any
     * explicit locking.
     */
    private static final class CREATOR {
        private static final AloneApiImpl INS = new AloneApiImpl();
    }

    /**
     * Returns the one shared instance held by CREATOR. The constructor is private, so this is the
     * only way to obtain the object.
     */
    public static AloneApiImpl get() {
        return CREATOR.INS;
    }

    /**
     * Private so that no second instance can exist beside the one held by CREATOR.
     */
    private AloneApiImpl() {

    }

    /**
     * Starts the automatic login stream and reports the LoginInfo with code 0, or a stream failure
     * with code 1.
     */
    @Override
    public void login(final Callback<LoginInfo> callback) {
        AloneLoginManager.get().autoLogin()
                .subscribe(new Subscriber<LoginInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the callback's first argument is 1 and the response is built
                        // from the throwable with failure code 1. The stack trace is printed only
                        // after the caller has been notified.
                        Response response = Response.fromThrowable(1,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(LoginInfo info) {
                        // Whatever LoginInfo the stream emits, including null, is passed through
                        // with code 0 without further checks.
                        callback.call(0,
                                Response.fromData(0,info));
                    }
                });
    }

    /**
     * Obtains an IdentityInfo from a mobile number and SMS code. isReg is forwarded unchanged to
     * AloneLoginManager. A non-null identity is reported with code 3; a null identity or a stream
     * error both lead to code 4.
     */
    @Override
    public void getMobileSmsIdentity(String mobile, String smsCode,
                                     boolean isReg, final Callback<IdentityInfo> callback) {
        AloneLoginManager.get().getMobileSmsIdentity(mobile, smsCode, isReg)
                .subscribe(new TYSubscriber<IdentityInfo>() {
                    @Override
                    public void onError1(Throwable e) {
                        Response response = Response.fromThrowable(4,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext1(IdentityInfo identityInfo) {
                        // The stream may emit null, and this branch keeps that case from being
                        // reported as a success with empty data.
                        if (identityInfo != null){
                            callback.call(0,
                                    Response.fromData(3,identityInfo));
                        }else{
                            // For a null identity the first callback argument stays 0, because
                            // only the onError path uses 1, so callers must read the response code
                            // (4) to tell this case from success. The message is a fixed string
                            // literal.
                            callback.call(0,
                                    Response.fromData(4,"\u83b7\u53d6\u767b\u5f55\u8eab\u4efd\u6807\u8bc6\u5931\u8d25",null));
                        }
                    }

                    @Override
                    public void onStart1() {

                    }
                });
    }

    /**
     * Same flow as the SMS variant but with a password: code 3 for a non-null identity, code 4 for
     * a null one or a stream error.
     */
    @Override
    public void getMobilePwdIdentity(String mobile, String pwd,
                                    boolean isReg, final Callback<IdentityInfo> callback) {
        AloneLoginManager.get().getMobilePwdIdentity(mobile, pwd, isReg)
                .subscribe(new TYSubscriber<IdentityInfo>() {
                    @Override
                    public void onError1(Throwable e) {
                        Response response = Response.fromThrowable(4,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext1(IdentityInfo identityInfo) {
                        // A null identity here also reports code 4 with the first argument still
                        // 0.
                        if (identityInfo != null){
                            callback.call(0,
                                    Response.fromData(3,identityInfo));
                        }else{
                            callback.call(0,
                                    Response.fromData(4,"\u83b7\u53d6\u767b\u5f55\u8eab\u4efd\u6807\u8bc6\u5931\u8d25",null));
                        }
                    }

                    @Override
                    public void onStart1() {

                    }
                });
    }

    /**
     * Generic identity lookup: the login type and its parameter map go to AloneLoginManager. The
     * results follow the same rules as the mobile variants, code 3 on a non-null identity and code
     * 4 otherwise.
     */
    @Override
    public void getIdentity(String loginType, HashMap<String, String> identityInfo,
                                    final Callback<IdentityInfo> callback) {
        AloneLoginManager.get().getIdentity(loginType, identityInfo)
                .subscribe(new TYSubscriber<IdentityInfo>() {
                    @Override
                    public void onError1(Throwable e) {
                        Response response = Response.fromThrowable(4,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext1(IdentityInfo identityInfo) {
                        if (identityInfo != null){
                            callback.call(0,
                                    Response.fromData(3,identityInfo));
                        }else{
                            callback.call(0,
                                    Response.fromData(4,"\u83b7\u53d6\u767b\u5f55\u8eab\u4efd\u6807\u8bc6\u5931\u8d25",null));
                        }
                    }

                    @Override
                    public void onStart1() {

                    }
                });
    }

    /**
     * Asks the server, through AloneLoginReqManager, whether the given identity already exists,
     * and answers with a Boolean. Code 5 carries the answer; code 6 reports a rejected or empty
     * result or a stream error.
     */
    @Override
    public void checkIdentity(IdentityInfo info, final Callback<Boolean> callback) {
        AloneLoginReqManager.get().checkIdentity(info)
                .subscribe(new Subscriber<Result<CheckInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response response = Response.fromThrowable(6,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<CheckInfo> result) {
                        // Both conditions must hold, and getData() is tested first. A Result that
                        // is ok but has no data therefore still takes the failure branch with code
                        // 6.
                        if (result.getData() != null && result.isOk()){
                            // The Boolean is derived from the numeric exist field: exist 1 gives
                            // true, and any other value, for example 0 or 2, gives false. The
                            // server's info text travels with it as the message.
                            callback.call(0,
                                    Response.fromData(5,
                                            result.getInfo(),
                                            result.getData().exist == 1));
                        }else{
                            // A failed check sends the server's info text with null data, and the
                            // first argument remains 0.
                            callback.call(0,
                                    Response.fromData(6,
                                            result.getInfo(),
                                            null));
                        }
                    }
                });
    }

    /**
     * Logs in with a previously obtained IdentityInfo. It uses the same code pair as login(), 0
     * for success and 1 for failure, but receives a wrapped Result and so checks it before
     * reporting.
     */
    @Override
    public void loginByIdentity(IdentityInfo info, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().loginByIdentity(info)
                .subscribe(new TYResultSubscriber<LoginInfo>() {
                    @Override
                    public void onError1(Throwable e) {
                        Response response = Response.fromThrowable(1,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext1(Result<LoginInfo> result) {
                        // Success requires non-null data and an ok Result. Otherwise the server's
                        // info text is reported with code 1 and null data.
                        if (result.getData() != null && result.isOk()){
                            callback.call(0,
                                    Response.fromData(0,result.getData()));
                        }else{
                            callback.call(0,
                                    Response.fromData(1,result.getInfo(),null));
                        }
                    }

                    @Override
                    public void onStart1() {

                    }
                });
    }

    /**
     * Re-fetches the user list from AloneLoginManager and reports it with code 0. A rejected
     * Result or a stream error reports code 1.
     */
    @Override
    public void refreshUserInfo(final Callback<UserListInfo> callback) {
        AloneLoginManager.get().refreshUserInfo()
                .subscribe(new Subscriber<Result<UserListInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response response = Response.fromThrowable(1,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<UserListInfo> result) {
                        // The same guard as the other Result handlers: data must be non-null and
                        // the Result ok before it counts as success.
                        if (result.getData() != null && result.isOk()){
                            callback.call(0,
                                    Response.fromData(0,result.getData()));
                        }else{
                            callback.call(0,
                                    Response.fromData(1,result.getInfo(),null));
                        }
                    }
                });
    }

    /**
     * Registers a new account from a mobile identity. Success returns the new LoginInfo with code
     * 7; server rejection and stream errors both use code 8.
     */
    @Override
    public void registByMobile(IdentityInfo info, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().registByMobile(info)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response response = Response.fromThrowable(8,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> result) {
                        // A Result with isOk true but null data falls through to code 8 together
                        // with the server's info text.
                        if (result.getData() != null && result.isOk()){
                            callback.call(0,
                                    Response.fromData(7,result.getData()));
                        }else{
                            callback.call(0,
                                    Response.fromData(8,result.getInfo(),null));
                        }
                    }
                });
    }

    /**
     * Binds a third-party identity to the given user id. Success reports the updated LoginInfo
     * with code 17; failure reports code 18.
     */
    @Override
    public void bindSns(String userId, IdentityInfo info, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().bindSns(userId, info)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response response = Response.fromThrowable(18,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> result) {
                        if (result.getData() != null && result.isOk()){
                            callback.call(0,
                                    Response.fromData(17,result.getData()));
                        }else{
                            callback.call(0,
                                    Response.fromData(18,result.getInfo(),null));
                        }
                    }
                });
    }

    /**
     * Fetches user information from the third-party SDK of the given type through
     * ThirdSDKManager's invoker rather than the login managers. A map is reported with code 21 and
     * an error with code 22.
     */
    @Override
    public void getSnsUserInfo(String type, final Callback<HashMap<String, String>> callback) {
        ThirdSDKManager.get().getInvoker().getUserInfo(type)
                .subscribe(new Subscriber<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response response = Response.fromThrowable(22,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(HashMap<String, String> map) {
                        if (map != null){
                            callback.call(0,
                                    Response.fromData(21,map));
                        }
                    }
                });
    }

    /**
     * Resets the password using the mobile number, the SMS code and the new password together.
     * Success reports LoginInfo with code 19; failure reports code 20 with the server's info.
     */
    @Override
    public void resetPassword(String mobile, String smsCode, String password,final Callback<LoginInfo> callback) {
        AloneLoginManager.get().resetPassword(mobile, smsCode, password)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response response = Response.fromThrowable(20,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> result) {
                        if (result.getData() != null && result.isOk()){
                            callback.call(0,
                                    Response.fromData(19,result.getData()));
                        }else{
                            callback.call(0,
                                    Response.fromData(20,result.getInfo(),null));
                        }
                    }
                });
    }

    /**
     * Requests an SMS code of the given type for the mobile number. Code 9 means the server
     * accepted the request, and code 10 means it refused or the stream failed.
     */
    @Override
    public void getSmsCode(String mobile, SmsCodeType type, final Callback<Void> callback) {
        AloneLoginReqManager.get().getSmsCode(mobile, type).subscribe(new Subscriber<Result<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(10,e);
                callback.call(1,response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<Void> result) {
                // Only isOk is checked here because a Result<Void> carries no data to validate.
                if (result.isOk()){
                    // The (Void) cast gives the null argument a static type, tying the response's
                    // data to the Callback<Void> it is sent to.
                    callback.call(0,
                            Response.fromData(9, (Void) null));
                }else{
                    callback.call(0,
                            Response.fromData(10,result.getInfo(),null));
                }
            }
        });
    }

    /**
     * Reads stored login data, limited to the current package when currentPkgOnly is true. The
     * emitted string is reported with code 11; a stream error gives code 12.
     */
    @Override
    public void getLoginData(boolean currentPkgOnly, final Callback<String> callback) {
        AloneLoginDataManager.get().getLoginData(currentPkgOnly).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(12,e);
                callback.call(1,response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(String userId) {
                // The string is forwarded as data without a null check.
                callback.call(0,
                        Response.fromData(11,userId));
            }
        });
    }

    /**
     * Synchronous counterpart of getLoginData: it returns the value directly, with no callback and
     * no response code.
     */
    @Override
    public String getLoginDataSync(boolean currentPkgOnly) {
        return AloneLoginDataManager.get().getLoginDataSync(currentPkgOnly);
    }

    /**
     * Deletes stored login data for the given mobile number. Code 13 reports an ok Result; code 14
     * reports a refusal or a stream error.
     */
    @Override
    public void removeLoginData(String mobile, final Callback<Void> callback) {

        AloneLoginDataManager.get().removeLoginData(mobile).subscribe(new Subscriber<Result<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(14,e);
                callback.call(1,response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<Void> result) {
                if (result.isOk()){
                    callback.call(0,
                            Response.fromData(13, (Void) null));
                }else{
                    callback.call(0,
                            Response.fromData(14,
                                    result.getInfo(),null));
                }
            }
        });
    }

    /**
     * Switches to a third-party account of the given type with its login parameters. It shares
     * codes 15 and 16 with switchAccount, so the response code alone does not show which of the
     * two produced it.
     */
    @Override
    public void switchThirdAccount(String type,HashMap<String, String> loginParams,
                                   final Callback<LoginInfo> callback) {
        AloneLoginManager.get().switchThirdAccount(type,loginParams).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(16,e);
                callback.call(1,response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> loginInfoResult) {
                // The data is forwarded as returned by getData(); this handler does not consult
                // isOk.
                callback.call(0,
                        Response.fromData(15,
                                loginInfoResult.getData()));
            }
        });
    }

    /**
     * Switches to another stored account identified by userId, using the same code pair as
     * switchThirdAccount: 15 on data and 16 on a stream error.
     */
    @Override
    public void switchAccount(String userId, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().switchAccount(userId).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(16, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> loginInfoResult) {
                callback.call(0,
                        Response.fromData(15, loginInfoResult.getData()));
            }
        });
    }

    /**
     * Sets the avatar from an existing URL. It calls updateAvatar with false, whereas uploadAvatar
     * passes true for a local file path, and both share codes 30 for success and 29 for failure.
     * Here, unlike most pairs in this class, the success code is the higher one.
     */
    @Override
    public void setAvatar(String faceUrl, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().updateAvatar(faceUrl, false)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response response = Response.fromThrowable(29,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> loginInfoResult) {
                        // This handler tests isOk before the data, the reverse of the earlier
                        // handlers. The outcome is the same because both must hold.
                        if (loginInfoResult.isOk() && loginInfoResult.getData() != null){
                            callback.call(0,
                                    Response.fromData(30,
                                            loginInfoResult.getData()));
                        }else{
                            callback.call(0,
                                    Response.fromData(29,
                                            loginInfoResult.getInfo(),null));
                        }

                    }
                });
    }

    /**
     * Uploads a local image file as the new avatar by calling updateAvatar with true. Its
     * responses are identical to setAvatar's, code 30 or 29, so a caller cannot tell the two
     * operations apart by code.
     */
    @Override
    public void uploadAvatar(String filePath, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().updateAvatar(filePath, true)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response response = Response.fromThrowable(29,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> loginInfoResult) {
                        if (loginInfoResult.isOk() && loginInfoResult.getData() != null){
                            callback.call(0,
                                    Response.fromData(30,
                                            loginInfoResult.getData()));
                        }else{
                            callback.call(0,
                                    Response.fromData(29,
                                            loginInfoResult.getInfo(),null));
                        }

                    }
                });
    }

    /**
     * Updates user profile fields from the map, with lang forwarded alongside. Success reports the
     * updated LoginInfo with code 34; rejection or a stream error reports code 33.
     */
    @Override
    public void setUserInfo(String lang, HashMap<String, String> info,
                                   final Callback<LoginInfo> callback) {
        AloneLoginManager.get().setUserInfo(lang, info).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(33, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> loginInfoResult) {
                // Logs the whole Result before it is examined, so rejected updates are logged as
                // well.
                SDKLog.i(loginInfoResult.toString());
                if (loginInfoResult.isOk() && loginInfoResult.getData() != null) {
                    callback.call(0,
                            Response.fromData(34,
                                    loginInfoResult.getData()));
                } else {
                    callback.call(0,
                            Response.fromData(33,
                                    loginInfoResult.getInfo(), null));
                }
            }
        });
    }

    /**
     * Returns the login types registered with ThirdSDKManager. The logged list and the returned
     * list come from two separate calls to getAllLoginTypes.
     */
    @Override
    public List<String> getRegistLoginTypes() {
        SDKLog.i("get Regist Login Types:");
        SDKLog.i("getRegistLoginTypes:" + ThirdSDKManager.get().getAllLoginTypes().toString());

        return ThirdSDKManager.get().getAllLoginTypes();
    }

    /**
     * Starts a payment through AlonePayManager. A PayResult is reported as JSON with code 23.
     * Errors are sorted into failure (24) or cancellation (25) by inspecting the exception's
     * message.
     */
    @Override
    public void pay(PayReq payReq, final Callback<String> callback) {

        AlonePayManager.get().pay(payReq).subscribe(new Subscriber<PayResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDKLog.i("------e:------" + e.getClass().getName() +"=="+ e.getMessage() + "11" + e.toString());
                // failure and cancel are recognised by the exception class name carried in the message
                String message = e.getMessage();
                Response response = null;
                // The class is recognised by its fully qualified name appearing anywhere in the
                // message, not by an instanceof check. A wrapped PayFailed therefore still matches
                // as long as its name reaches this message.
                if (message != null && message.contains(PayFailed.class.getName())) {
                    response = Response.fromData(24, message, null);
                }
                // This check runs after the PayFailed one and overwrites its response. A message
                // naming both classes therefore ends as code 25: for example, a message containing
                // both names first sets 24, then replaces it with 25.
                if (message != null && message.contains(PayCancel.class.getName())) {
                    response = Response.fromData(25, message, null);
                }
                // If the message is null or names neither class, the response falls back to one
                // built from the throwable with code 24, so every error still reaches the
                // callback.
                if (response == null)
                    response = Response.fromThrowable(24, e);

                // Failure and cancellation both use 1 as the first argument, so callers
                // distinguish them only by the response code.
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(PayResult payResult) {
                // A non-null result is serialised with a fresh Gson instance, and the JSON string
                // becomes the response data with a fixed message literal. A null result gives code
                // 24 while the first argument stays 0.
                if (payResult != null) {
                    callback.call(0,
                            Response.fromData(23, "\u652f\u4ed8\u6210\u529f", new Gson().toJson(payResult)));
                } else {
                    callback.call(0,
                            Response.fromData(24, "\u652f\u4ed8\u5931\u8d25", null));
                }
            }
        });
    }

    /**
     * Consumes or redeems a purchase through AlonePayManager. On an ok Result the ConsumeInfo is
     * serialised to JSON and reported with code 26. A null or rejected Result reports code 27 with
     * a fixed message literal, as does a stream error.
     */
    @Override
    public void consume(PayReq payReq, final Callback<String> callback) {
        AlonePayManager.get().consume(payReq).subscribe(new Subscriber<Result<ConsumeInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(27, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<ConsumeInfo> consumeInfoResult) {
                // The null check comes first, so a null Result is handled as a failure instead of
                // throwing inside onNext. getData() is not checked, so an ok Result with null data
                // is serialised by Gson as it stands.
                if (consumeInfoResult != null && consumeInfoResult.isOk()) {
                    callback.call(0,
                            Response.fromData(26, "\u5151\u6362\u6210\u529f", new Gson().toJson(consumeInfoResult.getData())));
                } else {
                    callback.call(0,
                            Response.fromData(27, "\u5151\u6362\u5931\u8d25", null));
                }
            }
        });
    }

    /**
     * Shares a URL through ShareManager. The ShareResult's status chooses code 31 or 32, and its
     * type string is returned as data in both cases.
     */
    @Override
    public void shareUrl(ShareData data, final Callback<String> callback) {
        ShareManager.getInstance().shareUrl(data).subscribe(new Subscriber<ShareResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(32, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(ShareResult shareResult) {
                // Unlike most handlers here, a negative status reports 1 as the first argument,
                // matching the onError path, so callers can tell failure from the first argument
                // alone.
                if (shareResult.status) {
                    callback.call(0,
                            Response.fromData(31, "\u5206\u4eab\u6210\u529f", shareResult.type));
                } else {
                    callback.call(1,
                            Response.fromData(32, "\u5206\u4eab\u5931\u8d25", shareResult.type));
                }
            }
        });
    }

    /**
     * Shares a picture. Every outcome mirrors shareUrl, including the same codes 31 and 32, so the
     * response code does not tell which share method produced it.
     */
    @Override
    public void sharePic(ShareData data, final Callback<String> callback) {
        ShareManager.getInstance().sharePic(data).subscribe(new Subscriber<ShareResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(32, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(ShareResult shareResult) {
                // The status decides both the response code and the first argument: true gives 0
                // and code 31; false gives 1 and code 32.
                if (shareResult.status) {
                    callback.call(0,
                            Response.fromData(31, "\u5206\u4eab\u6210\u529f", shareResult.type));
                } else {
                    callback.call(1,
                            Response.fromData(32, "\u5206\u4eab\u5931\u8d25", shareResult.type));
                }
            }
        });
    }

    @Override
    public void setGlobalCallback(Callback<String> callback) {

    }

    /**
     * Delegates directly to AloneLoginManager with no stream and no callback, so callers receive
     * no result from here.
     */
    @Override
    public void exitGame(String type) {
        AloneLoginManager.get().exitGame(type);
    }

    /**
     * Like exitGame, a direct delegation without any callback.
     */
    @Override
    public void logoutAccount(String type) {
        AloneLoginManager.get().logoutAccount(type);
    }

    /**
     * Logs in with a stored token through loginByTokenAndSync. It shares codes 0 and 1 with
     * login() and loginByIdentity.
     */
    @Override
    public void loginByToken(TokenInfo token, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().loginByTokenAndSync(token)
                .subscribe(new TYResultSubscriber<LoginInfo>() {
                    @Override
                    public void onStart1() {

                    }

                    @Override
                    public void onError1(Throwable e) {
                        Response response = Response.fromThrowable(1,e);
                        callback.call(1,response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext1(Result<LoginInfo> loginInfoResult) {
                        // Only null and isOk are checked. An ok Result with null data is still
                        // reported as success with null data.
                        if (loginInfoResult != null && loginInfoResult.isOk()){
                            callback.call(0,
                                    Response.fromData(0,loginInfoResult.getData()));
                        }else{
                            // On failure the first argument is 1, and the data is a new empty
                            // LoginInfo rather than null, so callers reading fields from it get
                            // default values. The message is a fixed string literal.
                            callback.call(1,
                                    Response.fromData(1,"\u767b\u5f55\u5931\u8d25",new LoginInfo()));
                        }
                    }
                });
    }

    /**
     * Synchronous permission check that returns Util.checkPermission's answer directly;
     * requestType is forwarded unchanged.
     */
    @Override
    public boolean checkPermissions(Context context, String[] permissions, String requestType) {
        return Util.checkPermission(context,permissions,requestType);
    }

    /**
     * Passes an arbitrary extension request of the given type to AloneLoginManager. Unlike the
     * other operations it reports the server's own code and info instead of a fixed code pair.
     */
    @Override
    public void thirdExtend(String type, String extend, final Callback<String> onResultExtend) {
        AloneLoginManager.get().thirdExtend(type, extend).subscribe(new Subscriber<Result<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Stream errors use code 1, which also appears as a code in the login responses,
                // so callers must know which operation they started.
                Response response = Response.fromThrowable(1, e);
                onResultExtend.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<Void> voidResult) {
                // The two-argument fromData is used with the server's code and info passed through
                // unchanged. The first argument is 0 whatever that code is, including a failure
                // code.
                onResultExtend.call(0, Response.fromData(voidResult.getCode(), voidResult.getInfo()));
            }
        });
    }


}

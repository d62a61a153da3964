/*
 * Routes login, account switching, user info, payment, sharing, exit and extension requests to the
 * third-party SDK registered under a given type name, looking it up in the matching registry on
 * every call. When nothing is registered, the methods that return an Observable return an error
 * Observable instead of throwing, while exit and logout only log. Login flows chain getIdentity
 * into getToken and stamp the token with its type and auto flag. init subscribes to Activity
 * lifecycle events on the shared RxBus and fans each one out to the registered lifecycle SDKs. It
 * must run before those events are published, and each call adds another set of subscribers.
 */
package com.alritra.alonesdk.internal.event.invoker;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.event.UnSafeEvent;
import com.alritra.alonesdk.internal.exception.LoginTypeError;
import com.alritra.alonesdk.internal.exception.PayTypeError;
import com.alritra.alonesdk.internal.exception.ShareTypeError;
import com.alritra.alonesdk.internal.login.LoginUtil;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;
import com.alritra.gamecenter.android.thirdSDK.SDKExit;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.SDKLifeMore;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKPay;
import com.alritra.gamecenter.android.thirdSDK.SDKShare;
import com.alritra.gamecenter.android.thirdSDK.SDKSwitchAccount;
import com.alritra.gamecenter.android.thirdSDK.SDKUserInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeMoreSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ShareSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.SwitchAccountSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.UserInfoSDKs;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SdkInvoker {


    @NonNull
    Observable<IdentityInfo> getIdentity(String type){
        return getIdentity(type, null);
    }


    @NonNull
    public Observable<IdentityInfo> getIdentity(final String type, HashMap<String, String> extras) {
        SDKLog.i("invoke login sdk getIdentity " + type + "\t" + (extras == null ? "" : extras.keySet()));
        final SDKLogin login = LoginSDKs.get().getSDK(type);
        if (login == null){
            SDKLog.i("query login sdk failed");
            return Observable.error(new LoginTypeError(type));
        }
        return login.getIdentity(type, extras);
    }

    @NonNull
    public Observable<Result<TokenInfo>> getToken(@NonNull final IdentityInfo identityInfo) {
        SDKLog.i("invoke login sdk getToken " + identityInfo.type + "\t" + identityInfo.indentity + "\t" + (identityInfo.extras == null ? "" :identityInfo.extras.keySet()));
        SDKLogin sdkLogin = LoginSDKs.get().getSDK(identityInfo.type);
        if (sdkLogin == null){
            SDKLog.i("query login sdk failed");
            return Observable.error(new LoginTypeError(identityInfo.type));
        }
        return getToken(identityInfo, sdkLogin, identityInfo.extras);
    }

    @NonNull
    public Observable<Result<TokenInfo>> loginByType(final String type, final HashMap<String, String> extras) {
        SDKLog.i("invoke login sdk loginByType " + type + "\t" + (extras == null ? "" : extras.keySet()));
        final SDKLogin login = LoginSDKs.get().getSDK(type);
        if (login == null){
            SDKLog.i("query login sdk failed");
            return Observable.error(new LoginTypeError(type));
        }
        return login
                .getIdentity(type, extras)
                .flatMap(new Func1<IdentityInfo, Observable<Result<TokenInfo>>>() {
                    @Override
                    public Observable<Result<TokenInfo>> call(IdentityInfo identityInfo) {
                        return getToken(identityInfo, login, extras);
                    }
                });
    }

    /**
     * Only a result that is OK and carries data is altered: type is overwritten with the
     * identity's type, and auto comes from LoginUtil.getExtraAuto(extras). Failed or empty results
     * pass through unchanged. The result object is mutated in place and the same instance is
     * returned.
     */
    private Observable<Result<TokenInfo>> getToken(@NonNull final IdentityInfo identityInfo, @NonNull final SDKLogin login, final HashMap<String, String> extras) {
        return login
                .getToken(identityInfo, extras)
                .map(new Func1<Result<TokenInfo>, Result<TokenInfo>>() {
                    @Override
                    public Result<TokenInfo> call(Result<TokenInfo> tokenInfoResult) {
                        if (tokenInfoResult.getData() != null && tokenInfoResult.isOk()){
                            tokenInfoResult.getData().type = identityInfo.type;
                            tokenInfoResult.getData().auto = LoginUtil.getExtraAuto(extras);
                        }
                        return tokenInfoResult;
                    }
                });
    }

    @NonNull
    public Observable<Result<TokenInfo>> switchThirdAccount(String type, final HashMap<String, String> extras) {
        final SDKSwitchAccount sdkSwitchAccount = SwitchAccountSDKs.get().getSDK(type);
        if (sdkSwitchAccount == null){
            SDKLog.i("query switchAccount sdk failed");
            return Observable.error(new LoginTypeError(type));
        }

        return sdkSwitchAccount.switchAccount(type, extras)
                .flatMap(new Func1<IdentityInfo, Observable<Result<TokenInfo>>>() {
                    @Override
                    public Observable<Result<TokenInfo>> call(IdentityInfo info) {
                        return getToken(info, sdkSwitchAccount, info.extras);
                    }
                });
    }

    /**
     * Subscribes on the computation scheduler and delivers on the Android main thread. The other
     * lookups here return the SDK's Observable without adding any scheduling.
     */
    public Observable<HashMap<String, String>> getUserInfo(String type){
        SDKUserInfo sdkUserInfo = UserInfoSDKs.get().getSDK(type);
        if (sdkUserInfo == null){
            SDKLog.i("query userInfo sdk failed");
            return Observable.error(new LoginTypeError(type));
        }
        return sdkUserInfo.getUserInfo(type)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A missing pay SDK yields PayTypeError rather than LoginTypeError, so the exception class
     * shows which lookup failed.
     */
    public Observable<HashMap<String, String>> getPayInfo(String type) {
        SDKPay sdkPay = PaySDKs.get().getSDK(type);
        if (sdkPay == null){
            SDKLog.i("query pay sdk failed [" + type + "]");
            return Observable.error(new PayTypeError(type));
        }
        return sdkPay.getPayInfo(type);
    }

    @NonNull
    public Observable<PayResult> payByType(final String type, OrderInfo info) {
        SDKPay sdkPay = PaySDKs.get().getSDK(type);
        if (sdkPay == null){
            SDKLog.i("query pay sdk failed [" + type + "]");
            return Observable.error(new PayTypeError(type));
        }
        return sdkPay.pay(type, info);
    }

    /**
     * Unlike the login and pay lookups, a missing share SDK is not logged; only the ShareTypeError
     * reaches the caller.
     */
    public Observable<ShareResult> shareUrlByType(String type, ShareData shareData) {
        SDKShare sdkShare = ShareSDKs.get().getSDK(type);
        if (sdkShare == null){
            return Observable.error(new ShareTypeError(type));
        }
        return sdkShare.shareUrl(shareData);
    }

    /**
     * Same lookup as shareUrlByType but calls sharePic, so both accept the same ShareData.
     */
    public Observable<ShareResult> sharePicByType(String type, ShareData shareData) {
        SDKShare sdkShare = ShareSDKs.get().getSDK(type);
        if (sdkShare == null){
            return Observable.error(new ShareTypeError(type));
        }
        return sdkShare.sharePic(shareData);
    }

    /**
     * Returns nothing: if no exit SDK is registered under type, the call only logs an error and
     * returns, and the caller gets no signal that nothing happened.
     */
    public void exitGame(String type) {
        final SDKExit sdkExit = ExitSDKs.get().getSDK(type);
        if (sdkExit == null) {
            SDKLog.e("未找到对应的SDK，请确认sdkName");
            return;
        }
        sdkExit.exitGame();
    }

    /**
     * Uses the same exit registry as exitGame, so one registered SDK serves both exit and logout.
     */
    public void logoutAccount(String type) {
        final SDKExit sdkExit = ExitSDKs.get().getSDK(type);
        if (sdkExit == null) {
            SDKLog.e("未找到对应的SDK，请确认sdkName");
            return;
        }
        sdkExit.logoutAccount();
    }

    /**
     * A missing extend SDK gives a plain Exception with no message, so callers cannot tell this
     * failure apart by class as they can with LoginTypeError or PayTypeError. cls is forwarded to
     * the SDK's command as its argument.
     */
    public Observable<Result<Void>> thirdExtend(String type, String cls) {
        final SDKExtend sdkExtend = ExtendSDKs.get().getSDK(type);
        if (sdkExtend == null) {
            SDKLog.e("未找到对应的SDK，请确认sdkName");
            return Observable.error(new Exception());
        }
        return sdkExtend.command(type, cls);
    }





    /**
     * Event names must match the publishers' strings exactly. Because these subjects are
     * PublishSubjects unless a publisher created them first, events published before init are not
     * replayed. The restart, stop and start handlers drop the Activity they receive, because the
     * SDKLifeMore callbacks take no argument.
     */
    public void init() {

        // destroy
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_DESTROY") {
            @Override
            public void onNext(Activity activity) {
                callOnActivityDestory(activity);
            }
        });
        // pause
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_PAUSE") {
            @Override
            public void onNext(Activity activity) {
                callOnPause(activity);
            }
        });
        // restart
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_RESTART") {
            @Override
            public void onNext(Activity activity) {
                callOnRestart();
            }
        });
        // stop
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_STOP") {
            @Override
            public void onNext(Activity activity) {
                callOnStop();
            }
        });
        // start
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_START") {
            @Override
            public void onNext(Activity activity) {
                callOnStart();
            }
        });

        // new Intent
        RxBus.get().subscribe(new UnSafeEvent<Intent>("ON_NEW_INTENT") {
            @Override
            public void onNext(Intent intent) {
                callOnNewIntent(intent);
            }
        });

        // resume
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_RESUME") {
            @Override
            public void onNext(Activity activity) {
                callOnResume(activity);
            }
        });

        // result
        RxBus.get().subscribe(new UnSafeEvent<SDKLife.ActivityResult>("ON_ACT_RESULT") {
            @Override
            public void onNext(SDKLife.ActivityResult activityResult) {
                callOnActivityResult(activityResult);
            }
        });

    }

    /**
     * Returns early on a null or empty registry; otherwise forwards the intent to each SDKLifeMore
     * in list order. The start, stop and restart forwarders below follow the same pattern.
     */
    private void callOnNewIntent(Intent intent) {
            List<SDKLifeMore> registries = LifeMoreSDKs.get().getAll();
            if (registries == null || registries.size() <= 0){
                return;
            }

            for (SDKLifeMore registry : registries){
                registry.onNewIntent(intent);
            }
    }

    /**
     * Same pattern as callOnNewIntent; onStart receives no Activity.
     */
    private void callOnStart(){
        List<SDKLifeMore> registries = LifeMoreSDKs.get().getAll();
        if (registries == null || registries.size() <= 0){
            return;
        }

        for (SDKLifeMore registry : registries){
            registry.onStart();
        }
    }

    /**
     * Same pattern; onStop receives no Activity.
     */
    private void callOnStop(){
        List<SDKLifeMore> registries = LifeMoreSDKs.get().getAll();
        if (registries == null || registries.size() <= 0){
            return;
        }

        for (SDKLifeMore registry : registries){
            registry.onStop();
        }
    }

    /**
     * Same pattern; onRestart receives no Activity.
     */
    private void callOnRestart(){
        List<SDKLifeMore> registries = LifeMoreSDKs.get().getAll();
        if (registries == null || registries.size() <= 0){
            return;
        }

        for (SDKLifeMore registry : registries){
            registry.onRestart();
        }
    }

    /**
     * Destroy goes to a separate registry, DestroySDKs, so an SDK must be registered there rather
     * than in LifeSDKs to receive it. Null entries in the list are skipped, and an empty list
     * loops zero times.
     */
    private void callOnActivityDestory(Activity activity){
        List<SDKDestroy> registries = DestroySDKs.get().getAll();
        if (registries==null){
            return;
        }

        for (SDKDestroy registry : registries){
            if (registry != null){
                registry.onActivityDestroy(activity);
            }
        }
    }

    /**
     * Activity results go to every SDKLife in list order, skipping null entries; an empty list
     * loops zero times.
     */
    private void callOnActivityResult(SDKLife.ActivityResult result){
        List<SDKLife> registries = LifeSDKs.get().getAll();
        if (registries==null){
            return;
        }

        for (SDKLife registry : registries){
            if (registry != null){
                registry.onActivityResult(result);
            }
        }
    }

    /**
     * Resume shares the SDKLife registry with activity results and pause, so one registration
     * receives all three.
     */
    private void callOnResume(Activity activity){
        List<SDKLife> registries = LifeSDKs.get().getAll();
        if (registries==null){
            return;
        }

        for (SDKLife registry : registries){
            if (registry != null){
                registry.onResume(activity);
            }
        }
    }

    /**
     * Pause is forwarded with the Activity to each non-null SDKLife in list order; nothing is
     * reported back to the publisher.
     */
    private void callOnPause(Activity activity){
        List<SDKLife> registries = LifeSDKs.get().getAll();
        if (registries==null){
            return;
        }

        for (SDKLife registry : registries){
            if (registry != null){
                registry.onPause(activity);
            }
        }
    }
}

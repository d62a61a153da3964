/*
 * WeChat provider that registers one instance under the wechat type in five registries and
 * forwards login, user info, pay, share and logout to a WeChat helper. onAttachBaseContext only
 * registers; the helper is built in onApplicationCreate, so each forwarding method needs that step
 * to have run first. onApplicationCreate also subscribes to RxBus events. Activity creation is
 * passed to the helper, and URL or picture share requests are turned into ShareData and run
 * through this class's own shareUrl and sharePic, with the results only logged.
 */
package com.alritra.gamecenter.android.thirdSDK.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alritra.alonesdk.internal.AlriTraClientID;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.event.UnSafeEvent;
import com.alritra.alonesdk.internal.event.WeixinShareData;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.third.WeChat;
import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamecenter.android.thirdSDK.SDKExit;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKPay;
import com.alritra.gamecenter.android.thirdSDK.SDKShare;
import com.alritra.gamecenter.android.thirdSDK.SDKUserInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ShareSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.UserInfoSDKs;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

// WeChat login, user info, pay and share through third.WeChat
public class WeChatSDK extends SDK implements SDKLogin, SDKUserInfo, SDKPay, SDKShare, SDKExit {
    /**
     * One type string keys this SDK in every registry it joins.
     */
    private static final String TYPE = AlriTraClientID.wechat;
    /**
     * Null until onApplicationCreate; shared by the bus callbacks and every interface method.
     */
    private WeChat weChat;

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Registration happens during attach, before the helper exists, so these registries must
        // not be used to reach this SDK until init has run.
        LoginSDKs.get().regist(TYPE, this);
        UserInfoSDKs.get().regist(TYPE, this);
        PaySDKs.get().regist(TYPE, this);
        ShareSDKs.get().regist(TYPE, this);
        ExitSDKs.get().regist(TYPE, this);
    }

    @Override
    public void onApplicationCreate(Application application) {
        weChat = new WeChat(application);
        // Each activity announced on the ON_ACT_CREATE event is handed to the helper.
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_CREATE") {
            @Override
            public void onNext(Activity activity) {
                weChat.onActivityCreate(activity);
            }
        });
        // shares requested through WeChatApi
        RxBus.get().subscribe(new UnSafeEvent<WeixinShareData.UrlData>("WEIXIN_SHARE_URL") {
            @Override
            public void onNext(WeixinShareData.UrlData data) {
                // Flattens the WeChat-specific payload into the generic extra map under picRes,
                // picResPath, url and scene, with scene taken from data.type.
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("picRes", data.picRes);
                extra.put("picResPath", data.picResPath);
                extra.put("url", data.url);
                extra.put("scene", data.type);
                // TYPE fills the ShareData type, title and description come from the event, and
                // the fourth argument is left null.
                report(shareUrl(new ShareData(TYPE, data.title, data.des, null, extra)));
            }
        });
        RxBus.get().subscribe(new UnSafeEvent<WeixinShareData.PicData>("WEIXIN_SHARE_PICTURE") {
            @Override
            public void onNext(WeixinShareData.PicData data) {
                HashMap<String, Object> extra = new HashMap<>();
                // A picture share carries only the file path and scene; title and description are
                // null.
                extra.put("path", data.path);
                extra.put("scene", data.type);
                report(sharePic(new ShareData(TYPE, null, null, null, extra)));
            }
        });
    }

    /**
     * Subscribes to the share Observable; the outcome goes only to the log and nothing returns to
     * the bus sender.
     */
    private void report(Observable<ShareResult> share) {
        share.subscribe(new Subscriber<ShareResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Because onError is implemented here, a failed share is logged instead of
                // surfacing as an unhandled RxJava error.
                SDKLog.e("wechat share failed: " + e.getMessage(), e);
            }

            @Override
            public void onNext(ShareResult result) {
                SDKLog.i("wechat share result: " + result.status);
            }
        });
    }

    @Override
    public Observable<IdentityInfo> getIdentity(String type, HashMap<String, String> extras) {
        // "refresh" = "true" asks for a new authorization instead of the saved refresh token
        boolean refresh = extras != null && "true".equals(extras.get("refresh"));
        // Only the flag reaches the helper, as "true" or "false"; the type and other extras are
        // dropped. With refresh set to "TRUE" the result is "false", since the comparison is
        // case-sensitive.
        return weChat.getIdentity(String.valueOf(refresh));
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extras) {
        return weChat.getToken(identityInfo, extras);
    }

    @Override
    public Observable<HashMap<String, String>> getUserInfo(String type) {
        // The type argument is ignored; the helper's own user info is returned.
        return weChat.getUserInfo();
    }

    @Override
    public Observable<HashMap<String, String>> getPayInfo(String type) {
        HashMap<String, String> info = new HashMap<>();
        // The only pay parameter is the WeChat app id from the WXAPPID string resource, emitted at
        // once.
        info.put("wxAppId", Configs.str(R.string.WXAPPID));
        return Observable.just(info);
    }

    @Override
    public Observable<PayResult> pay(String type, OrderInfo info) {
        // The type is passed through so the helper sees which pay type was chosen.
        return weChat.pay(type, info);
    }

    @Override
    public Observable<ShareResult> shareUrl(ShareData data) {
        return weChat.shareUrl(data);
    }

    @Override
    public Observable<ShareResult> sharePic(ShareData data) {
        return weChat.sharePic(data);
    }

    @Override
    public void exitGame() {
        // Nothing to tear down on exit; the call is only logged.
        SDKLog.i("wechat has no exit flow");
    }

    @Override
    public void logoutAccount() {
        // Unlike exit, logout is delegated to the helper.
        weChat.logout();
    }
}

/*
 * Connects the game SDK to the WeChat open SDK for login, profile fetch, payment and sharing, and
 * turns WeChat's asynchronous callbacks into RxJava Observables. Each blocking operation creates
 * an InvokeAction keyed by a nanoTime string, records that key in cState and in actions, sends its
 * request, and then waits on the action's latch. onEntryResp, onPayEntryResp or an HTTP subscriber
 * fills the action's error or data and counts the latch down. onActivityCreate must run before any
 * operation is subscribed, because it creates api. The refresh token is stored in
 * SharedPreferences under a client-id key, so a later login can skip the WeChat authorization
 * screen.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.exception.PayFailed;
import com.alritra.alonesdk.internal.exception.ShareError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.internal.share.weChat.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.WXUtil;
import com.alritra.gamesdk.wechat.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Only one InvokeAction at a time can be matched to a WeChat callback, because callbacks are
 * checked against the single cState field rather than against every pending entry in actions.
 */
public class WeChat {
    /**
     * Action codes stored in InvokeAction.type. Only ACTION_USER_INFO is ever checked: it makes
     * the token callbacks fetch the profile instead of building an IdentityInfo.
     */
    private static final int ACTION_USER_INFO = 2;
    private static final int ACTION_LOGIN = 1;
    private static final int ACTION_PAY = 3;
    private static final int ACTION_SHARE_PIC = 4;
    private static final int ACTION_SHARE_URL = 5;
    /**
     * Created in onActivityCreate and null until then. Every operation calls isWXAppInstalled on
     * it, so subscribing to one before onActivityCreate throws a NullPointerException.
     */
    private IWXAPI api;
    /**
     * Set when pay is called, not when it is subscribed. onPayEntryResp also reads it to build
     * PayFailed, so the value that counts is the one from the latest pay call.
     */
    private OrderInfo mOrderInfo;
    private Activity mActivity;
    /**
     * Latest share request. onOtherRsp copies its type into the ShareResult it builds.
     */
    private ShareData shareData;
    /**
     * Set by the constructor; a later construction replaces it.
     */
    private static WeChat weChat;
    /**
     * State of the most recently started action. Callbacks compare the echoed state with it to
     * drop stale or repeated responses. It is volatile so that a write made on one thread is seen
     * by the callback thread.
     */
    private volatile String cState;
    /**
     * Pending actions by state. Each blocking operation removes its own entry in a finally block
     * after its await.
     */
    private HashMap<String, InvokeAction> actions;
    /**
     * Installed by the H5 pay path. Only the latest H5 pay subscription's callback is kept.
     */
    private WxActResume actResume;

    /**
     * Returns null until an H5 pay Observable has been subscribed.
     */
    public WxActResume getResumeCallback() {
        return actResume;
    }

    /**
     * Registers this instance as the one that get() returns.
     */
    public WeChat(Application application) {
        weChat = this;
        actions = new HashMap<>();
    }

    /**
     * Returns null until a WeChat has been constructed.
     */
    public static WeChat get() {
        return weChat;
    }


    /**
     * Keeps the activity for decoding thumbnail resources and for launching H5 pay. It also
     * creates the IWXAPI and registers the app id read from config. Calling this again replaces
     * both.
     */
    public void onActivityCreate(Activity activity) {
        mActivity = activity;
        String wxAppId = Configs.str(R.string.WXAPPID);
        api = WXAPIFactory.createWXAPI(activity, wxAppId, false);
        api.registerApp(wxAppId);
    }

    /**
     * The subscription runs on the computation scheduler because it blocks on a latch, and results
     * are delivered on the main thread. reLogin is read only when a stored refresh token exists,
     * since the && short-circuits, and in that case it must be non-null.
     */
    public Observable<IdentityInfo> getIdentity(final String reLogin) {
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {

            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                if (!api.isWXAppInstalled()) {
                    subscriber.onError(new LoginError("没有安装微信客户端"));
                } else {
                    String refreshToken = getRefreshToken();
                    SDKLog.i("refresh token present:" + !TextUtils.isEmpty(refreshToken));
                    // The action is registered before any request goes out, so that an early
                    // callback can still find it by state.
                    final InvokeAction<IdentityInfo> action = new InvokeAction<>(ACTION_LOGIN, String.valueOf(System.nanoTime()));
                    cState = action.state;
                    actions.put(cState, action);
                    // Example: a stored token with reLogin "false" goes to refreshToken. An empty
                    // stored token, or reLogin "true", goes to sendAuth and shows the WeChat
                    // authorization screen.
                    if (!TextUtils.isEmpty(refreshToken) && !reLogin.equals("true")) { //不重新登录时用 refresh token 刷新
                        refreshToken(action);
                    } else {
                        sendAuth();
                    }
                    try {
                        // No timeout: this thread waits until a callback or HTTP subscriber counts
                        // down, or until it is interrupted.
                        action.downLatch.await();
                        // The error is checked first, so an action with both error and data set is
                        // reported as a failure.
                        if (action.error.get() != null) {
                            subscriber.onError(action.error.get());
                        } else if (action.data.get() != null) {
                            subscriber.onNext(action.data.get());
                        } else {
                            subscriber.onError(new NullPointerException("微信授权异常"));
                        }
                    } catch (InterruptedException e) {
                        SDKLog.e("Interrupted while waiting for WeChat auth to complete.");
                        SDKLog.e(e.getMessage(), e);
                        subscriber.onError(new LoginError("等待微信授权结果时被打断。"));
                    } finally {
                        // Runs whatever the outcome, so completed actions do not pile up in the
                        // map.
                        actions.remove(action.state);
                    }
                }
                // Reached on every path, after onNext or after onError.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<TokenInfo>> getToken(IdentityInfo identity, HashMap<String, String> identifier) {
        return AloneLoginReqManager.get().getToken4Sns(identity,identifier);
    }

    /**
     * Same flow as getIdentity, but no scheduler is applied, so call runs on the subscribing
     * thread and blocks it until the latch is released.
     */
    public Observable<HashMap<String, String>> getUserInfo() {
        return Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {

            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                if (!api.isWXAppInstalled()) {
                    subscriber.onError(new LoginError("没有安装微信客户端"));
                } else {
                    String refreshToken = getRefreshToken();
                    SDKLog.i("refresh token present:" + !TextUtils.isEmpty(refreshToken));
                    final InvokeAction<IdentityInfo> action = new InvokeAction<>(ACTION_USER_INFO, String.valueOf(System.nanoTime()));
                    cState = action.state;
                    actions.put(cState, action);
                    // Unlike getIdentity there is no re-login switch: any stored refresh token is
                    // tried first.
                    if (TextUtils.isEmpty(refreshToken)) {
                        sendAuth();
                    } else {
                        refreshToken(action);
                    }
                    try {
                        action.downLatch.await();
                        if (action.error.get() != null) {
                            subscriber.onError(action.error.get());
                        } else if (!action.userInfo.isEmpty()) {
                            subscriber.onNext(action.userInfo);
                        } else {
                            subscriber.onError(new LoginError("微信授权异常"));
                        }
                    } catch (InterruptedException e) {
                        SDKLog.e("Interrupted while waiting for WeChat auth to complete.");
                        SDKLog.e(e.getMessage(), e);
                        subscriber.onError(new LoginError("等待微信授权结果时被打断。"));
                    } finally {
                        actions.remove(action.state);
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Reads cState at send time, so callers must set it first. WeChat echoes req.state in
     * SendAuth.Resp, where onEntryResp and onAuthRspOk match it.
     */
    private void sendAuth() {
        synchronized (WeChat.class) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = cState;
            api.sendReq(req);
        }
    }

    /**
     * Entry for responses relayed from WeChat's callback activity. Successful auth goes to
     * onAuthRspOk, failed auth releases the current action with a LoginError, and any other
     * response type goes to onOtherRsp.
     */
    public void onEntryResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            SDKLog.i("授权 code = " + authResp.code);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                onAuthRspOk(resp);
            } else {
                String authState = authResp.state;
                // An empty echoed state is only logged, and processing continues with cState. A
                // non-empty state that differs is dropped: for example, with cState "123", a
                // response carrying "456" returns here.
                if (TextUtils.isEmpty(authState)) {
                    SDKLog.e("onEntryResp : resp.errCode = " + resp.errCode + "\t" + getRespErrorMsg(resp.errCode));
                } else if (!TextUtils.equals(authState, cState)) {
                    SDKLog.e("微信登录重复回调!");
                    return;
                }
                // Looked up by cState rather than by the echoed state, so the failure reaches
                // whichever action is current.
                InvokeAction action = actions.get(cState);
                if (action != null) {
                    action.error.set(new LoginError(getRespErrorMsg(resp.errCode)));
                    action.downLatch.countDown();
                } else {
                    SDKLog.e("onEntryResp : InvokeAction == null when WeChat auth call back. state[" + authResp.state + "]");
                }
            }
        } else {
            onOtherRsp(resp);
        }
    }

    /**
     * Asks the WeChat refresh endpoint for a new access token using the stored refresh token. The
     * awaiting action is released here on HTTP error or on success. On an API error it stays
     * pending and is handled by the authorization flow instead.
     */
    private void refreshToken(final InvokeAction<IdentityInfo> action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Configs.str(R.string.WXAPPID));
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", getRefreshToken());
        ApiHelper.get().getJSON("https://api.weixin.qq.com/sns/oauth2/refresh_token", params, false).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                action.error.set(e);
                action.downLatch.countDown();
            }

            @Override
            public void onNext(JSONObject jsonRoot) {
                // optInt returns 0 when errcode is absent, so a reply without that key takes the
                // success branch.
                int errcode = jsonRoot.optInt("errcode");
                if (errcode != 0) {
                    // The action stays registered, and cState still carries its state unless
                    // another action has started since. The auth response therefore completes the
                    // same waiting subscriber.
                    sendAuth();
                } else {
                    String access_token = jsonRoot.optString("access_token");
                    String refresh_token = jsonRoot.optString("refresh_token");
                    String openId = jsonRoot.optString("openid");
                    SDKLog.i("refreshToken openId========>" + openId);
                    // Each success stores the rotated refresh token, so the next call refreshes
                    // with the newest one.
                    saveRefreshToke(refresh_token);
                    if (action.type == ACTION_USER_INFO) {
                        getWeChatUserInfo(openId, access_token, action);
                    } else {
                        // Built the same way as in onAuthRspOk: the openid becomes the identity,
                        // and ids carry the access token and app id. Keep both copies in sync.
                        IdentityInfo identityInfo = new IdentityInfo();
                        identityInfo.indentity = openId;
                        HashMap<String, String> ids = new HashMap<>();
                        ids.put("snsToken", access_token);
                        ids.put("wxAppId", Configs.str(R.string.WXAPPID));
                        identityInfo.ids = ids;
                        identityInfo.snsType = "wx";
                        identityInfo.type = "wechat";
                        action.data.set(identityInfo);
                        action.downLatch.countDown();
                    }
                }
            }
        });

    }

    /**
     * Rebuilds a typed SendAuth.Resp through a Bundle, then exchanges the code for tokens.
     * Clearing cState on a match makes a second callback with the same state fail the equality
     * test: the action is still in the map until its await ends, but equals(state, null) is false,
     * so it is logged as repeated and dropped.
     */
    private void onAuthRspOk(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        final SendAuth.Resp authResp = new SendAuth.Resp(bundle);
        SDKLog.i("类型是：" + authResp.getType());
        final InvokeAction action = actions.get(authResp.state);
        if (action == null) {
            SDKLog.e("onAuthRspOk : InvokeAction == null when WeChat auth call back. state[" + authResp.state + "]");
            return;
        }
        if (TextUtils.equals(authResp.state, cState)) {
            cState = null;
        } else {
            SDKLog.e("微信登录重复回调!");
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("appid", Configs.str(R.string.WXAPPID));
        // Sends the app id, the app secret from config and the one-time code to the access_token
        // endpoint.
        params.put("secret", Configs.str(R.string.WXAPPKEY));
        params.put("code", authResp.code);
        params.put("grant_type", "authorization_code");
        ApiHelper.get().getJSON("https://api.weixin.qq.com/sns/oauth2/access_token", params, false).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                action.error.set(e);
                action.downLatch.countDown();
            }

            @Override
            public void onNext(JSONObject jsonRoot) {
                int errcode = jsonRoot.optInt("errcode");
                // An API error is turned into a LoginError carrying WeChat's errmsg, which
                // releases the waiting subscriber with a failure.
                if (errcode != 0) {
                    String errmsg = jsonRoot.optString("errmsg");
                    SDKLog.e("WeChat access_token api resp : errcode:" + errcode + "    errmsg:" + errmsg);
                    action.error.set(new LoginError(errmsg));
                    action.downLatch.countDown();
                } else {
                    String openId = jsonRoot.optString("openid");
                    String access_token = jsonRoot.optString("access_token");
                    String refresh_token = jsonRoot.optString("refresh_token");

                    saveRefreshToke(refresh_token);
                    SDKLog.i("openId========>" + openId);

                    if (action.type == ACTION_USER_INFO) {
                        getWeChatUserInfo(openId, access_token, action);
                    } else {
                        IdentityInfo identityInfo = new IdentityInfo();
                        identityInfo.indentity = openId;
                        HashMap<String, String> ids = new HashMap<>();
                        ids.put("snsToken", access_token);
                        ids.put("wxAppId", Configs.str(R.string.WXAPPID));
                        identityInfo.ids = ids;
                        identityInfo.snsType = "wx";
                        identityInfo.type = "wechat";
                        action.data.set(identityInfo);
                        action.downLatch.countDown();
                    }
                }
            }
        });
    }

    /**
     * Fetches the profile with the openid and access token. Success stores the whole JSON under
     * "info" and releases the latch without setting data.
     */
    private void getWeChatUserInfo(String openId, String access_token, final InvokeAction<IdentityInfo> action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("access_token", access_token);
        ApiHelper.get().getJSON("https://api.weixin.qq.com/sns/userinfo", params, false).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                action.error.set(e);
                action.downLatch.countDown();
            }

            @Override
            public void onNext(JSONObject jsonRoot) {
                int errcode = jsonRoot.optInt("errcode");
                if (errcode != 0) {
                    String errmsg = jsonRoot.optString("errmsg");
                    SDKLog.e("WeChat userinfo api resp : errcode:" + errcode + "\terrmsg:" + errmsg);
                    action.error.set(new LoginError(errmsg));
                    action.downLatch.countDown();
                } else {
                    action.userInfo.put("info", jsonRoot.toString());
                    action.downLatch.countDown();
                }
            }
        });
    }

    /**
     * Uses a preferences file named after the package, with the key clientId + "_refresh_token".
     * apply writes in the background, and logout uses this method with "" to clear the token.
     */
    private void saveRefreshToke(String refresh_token) {
        SharedPreferences sharedPreferences = Configs.ctx().getSharedPreferences(Configs.ctx().getPackageName(), Context.MODE_PRIVATE);
        SDKLog.i("save refresh token:key:" + Configs.pkg().getClientId() + "_refresh_token");
        sharedPreferences.edit().putString(Configs.pkg().getClientId() + "_refresh_token", refresh_token).apply();
    }

    /**
     * Returns "" when nothing is stored, and both login paths treat "" as no token.
     */
    private String getRefreshToken() {
        return Configs.ctx().getSharedPreferences(Configs.ctx().getPackageName(), Context.MODE_PRIVATE).getString(Configs.pkg().getClientId() + "_refresh_token", "");
    }

    /**
     * Chooses the flow by chargeType. "wxh5" opens a web payment URL, and any other value sends a
     * native PayReq built from chargeData.
     */
    public Observable<PayResult> pay(String platform, final OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
        SDKLog.i("orderInfo" + orderInfo.toString());
        if ("wxh5".equals(orderInfo.chargeType)) {
            // No latch on this path. The subscriber hears back only when the WxActResume installed
            // here has its methods called, after retrieval through getResumeCallback, and
            // completion is not signalled here.
            return Observable.create(new Observable.OnSubscribe<PayResult>() {
                @Override
                public void call(Subscriber<? super PayResult> subscriber) {
                    //获取订单chargeData的mweb_url
                    String wxUrl = orderInfo.chargeData.optString("mweb_url");
                    SDKLog.i("weixin web url :[" + wxUrl + "]");
                    Uri uri = Uri.parse(wxUrl);
                    actResume = new WxActResume() {
                        @Override
                        public void onResume() {
                            // Each call to onResume emits a success built from mOrderInfo as it
                            // stands at that moment.
                            subscriber.onNext(PayResult.fromOrdeInfo(mOrderInfo));
                        }

                        @Override
                        public void onException(Exception e) {
                            subscriber.onError(e);
                        }
                    };
                    AlriTraWcActivity.pay(mActivity, wxUrl, orderInfo.chargeType);
                }
            });
        } else {
            // No scheduler is applied, so the subscribing thread blocks until WeChat reports the
            // payment result.
            return Observable.create(new Observable.OnSubscribe<PayResult>() {

                @Override
                public void call(Subscriber<? super PayResult> subscriber) {
                    if (!api.isWXAppInstalled()) {
                        subscriber.onError(new PayCancel(mOrderInfo.platformOrderId, mOrderInfo.chargeType, "没有安装微信客户端"));
                    } else {
                        // The action must be registered before getWeChatPayReq, which copies
                        // cState into extData for onPayEntryResp to match.
                        final InvokeAction<PayResult> action = new InvokeAction<>(ACTION_PAY, String.valueOf(System.nanoTime()));
                        cState = action.state;
                        actions.put(cState, action);
                        PayReq request = getWeChatPayReq(mOrderInfo);
                        // If sendReq reports failure, the latch is released at once with
                        // PayFailed, so the await below returns immediately.
                        if (!api.sendReq(request)) {
                            action.error.set(new PayFailed(mOrderInfo.platformOrderId, mOrderInfo.chargeType, "微信支付请求发送失败"));
                            action.downLatch.countDown();
                        }
                        try {
                            action.downLatch.await();
                            if (action.error.get() != null) {
                                subscriber.onError(action.error.get());
                            } else {
                                // The result is always built from mOrderInfo; action.data plays no
                                // part in pay.
                                subscriber.onNext(PayResult.fromOrdeInfo(mOrderInfo));
                            }
                        } catch (InterruptedException e) {
                            SDKLog.e("Interrupted while waiting for WeChat auth to complete.");
                            SDKLog.e(e.getMessage(), e);
                            subscriber.onError(new PayFailed(mOrderInfo.platformOrderId, mOrderInfo.chargeType, "等待微信支付结果时被打断。"));
                        } finally {
                            actions.remove(action.state);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    private PayReq getWeChatPayReq(OrderInfo orderInfo) {
        JSONObject payParam = orderInfo.chargeData;
        String appId = payParam.optString("appid");
        String partnerid = payParam.optString("partnerid");
        String prepayId = payParam.optString("prepayid");
        String pg = payParam.optString("package");
        String nonceStr = payParam.optString("noncestr");
        String timeStamp = payParam.optString("timestamp");
        String paySign = payParam.optString("sign");
        //请求微信支付
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerid;
        request.prepayId = prepayId;
        request.packageValue = pg;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = paySign;
        SDKLog.i("payTransaction before send req : " + cState);
        // WeChat returns extData unchanged in PayResp, which is how onPayEntryResp ties the result
        // to this action.
        request.extData = cState;
        return request;
    }

    /**
     * Handles only COMMAND_PAY_BY_WX. An empty extData is logged and processing goes on with
     * cState; a different extData is dropped as a repeat. Unlike auth, cState is not cleared here.
     */
    public void onPayEntryResp(BaseResp resp) {
        SDKLog.i("onPayFinish resp.errCode=" + resp.errCode + "\tresp.errStr=" + resp.errStr + "\tresp.openId=" + resp.openId + "\tresp.transaction=" + resp.transaction + "\tresp.getType=" + resp.getType());
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            final PayResp payResp = (PayResp) resp;
            SDKLog.i("payTransaction after resp : " + payResp.extData);
            String statePay = payResp.extData;
            if (TextUtils.isEmpty(statePay)) {
                SDKLog.e("onPayEntryResp : resp.errCode = " + resp.errCode + "\t maybe test WeChat api in release apk");
            } else if (TextUtils.equals(statePay, cState)) {
            } else {
                SDKLog.e("微信支付重复回调!");
                return;
            }
            final InvokeAction action = actions.get(cState);
            if (action != null) {
                // Only errCode 0 counts as success. Any other code becomes PayFailed, with a
                // message from getRespErrorMsg.
                if (payResp.errCode == 0) {
                    SDKLog.i("类型是：" + payResp.getType() + "\tprepayId:" + payResp.prepayId + "\treturnKey:" + payResp.returnKey);
                    // data is set to null because the pay observer uses mOrderInfo, not data.
                    action.data.set(null);
                    action.downLatch.countDown();
                } else {
                    action.error.set(new PayFailed(mOrderInfo.platformOrderId, mOrderInfo.chargeType, getRespErrorMsg(resp.errCode)));
                    action.downLatch.countDown();
                }
            } else {
                SDKLog.e("onEntryResp : InvokeAction == null when WeChat auth call back. state[" + payResp.extData + "]");
            }
        } else {
            SDKLog.i("weixin command : [5]");
        }
    }

    /**
     * Expects extra to hold picRes and scene as Integer values. A missing key makes the int cast
     * unbox null and throw a NullPointerException. Work runs on the io scheduler, and results are
     * delivered on the main thread.
     */
    public Observable<ShareResult> shareUrl(ShareData data) {
        shareData = data;
        return Observable.create(new Observable.OnSubscribe<ShareResult>() {
            @Override
            public void call(Subscriber<? super ShareResult> subscriber) {
                if (!api.isWXAppInstalled()) {
                    subscriber.onError(new ShareError("没有微信客户端"));
                } else {
                    SDKLog.i("wechat share" + data.title);
                    Map<String, Object> extra = data.extra;
                    String title = data.title;
                    String description = data.desc;
                    int picRes = (int) extra.get("picRes");
                    String thumb = (String) extra.get("picResPath");
                    String url = (String) extra.get("url");
                    int type = (int) extra.get("scene");
                    sendUrl(title, description, picRes, url, type, thumb, data.type, subscriber);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Expects extra to hold the image file path under "path" and an Integer under "scene". The
     * blocking share runs on the io scheduler.
     */
    public Observable<ShareResult> sharePic(ShareData data) {
        shareData = data;
        return Observable.create(new Observable.OnSubscribe<ShareResult>() {
            @Override
            public void call(Subscriber<? super ShareResult> subscriber) {
                if (!api.isWXAppInstalled()) {
                    subscriber.onError(new ShareError("没有微信客户端"));
                } else {
                    Map<String, Object> extra = data.extra;
                    String thumb = (String) extra.get("path");
                    int type = (int) extra.get("scene");
                    sendPic(thumb, type, data.type, subscriber);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A non-zero picRes takes priority as the thumbnail source; otherwise a non-empty file path is
     * decoded. If neither yields a bitmap, the subscriber gets a ShareError before anything is
     * sent.
     */
    private void sendUrl(String title, String description, int picRes, String url, int type, String thumb, String action, final Subscriber<? super ShareResult> subscriber) {
        SDKLog.d("Send WX web news, Check OK, begin to share...");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumbBmp = null;
        if (picRes != 0) {
            thumbBmp = BitmapFactory.decodeResource(mActivity.getResources(), picRes);
        } else if (thumb != null && thumb.length() > 0) {
            thumbBmp = BitmapFactory.decodeFile(thumb);
        }
        if (thumbBmp == null) {
            SDKLog.e("微信分享用的缩略图为空，分享失败");
            SDKToast.Toast("提取缩略图失败，分享失败");
            subscriber.onError(new ShareError("分享失败，提取缩略图失败"));
            return;
        }
        // Any thumbnail wider than 48 is forced to 48x48 without keeping its shape: for example,
        // 120x80 becomes 48x48. One that is narrower but taller is left as is.
        if (thumbBmp.getWidth() > 48) {
            SDKLog.i("缩略图太大，压缩一下");
            thumbBmp = Bitmap.createScaledBitmap(thumbBmp, 48, 48, true);
        }
        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Scene 0 shares to the timeline, and any other value sends to a chat session.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Registered before sendReq so that onOtherRsp, which looks up by cState, finds this
        // action when the share response arrives.
        InvokeAction shareAction = new InvokeAction(ACTION_SHARE_URL, String.valueOf(System.nanoTime()));
        cState = shareAction.state;
        actions.put(cState, shareAction);
        boolean succ = api.sendReq(req);
        if (succ) {
            try {
                shareAction.downLatch.await();
                if (shareAction.error.get() != null) {
                    subscriber.onError((Throwable) shareAction.error.get());
                } else {
                    subscriber.onNext((ShareResult) shareAction.data.get());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                SDKLog.i("分享出错了" + e.getMessage());
                subscriber.onError(new ShareError("分享出错啦..."));
            } finally {
                actions.remove(shareAction.state);
            }
            // Sent after either onNext or onError from the block above.
            subscriber.onCompleted();
        } else {
            SDKToast.Toast("微信分享失败");
            SDKLog.d("Share failed>>>>>");
            subscriber.onError(new ShareError("分享失败"));
        }
    }

    /**
     * Sends a local image file as an image message, with a scaled thumbnail. It blocks on the
     * share action's latch until onOtherRsp releases it.
     */
    private void sendPic(String path, int type, String action, final Subscriber<? super ShareResult> subscriber) {
        int THUMB_SIZE = 48;
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            subscriber.onError(new ShareError("图片地址错误"));
            return;
        }
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int tempWidth = width;
        int tempHeight = height;
        // 较短的一边缩放到 THUMB_SIZE，保持宽高比
        if (tempWidth > tempHeight) {
            tempWidth = tempWidth * THUMB_SIZE / tempHeight;
            tempHeight = THUMB_SIZE;
        } else {
            tempHeight = tempHeight * THUMB_SIZE / tempWidth;
            tempWidth = THUMB_SIZE;
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, tempWidth, tempHeight, true);
        bmp.recycle();
        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        InvokeAction shareAction = new InvokeAction(ACTION_SHARE_PIC, String.valueOf(System.nanoTime()));
        cState = shareAction.state;
        actions.put(cState, shareAction);
        boolean succ = api.sendReq(req);

        if (succ) {
            try {
                SDKLog.i("Thread : " + Thread.currentThread().getName());
                shareAction.downLatch.await();
                if (shareAction.error.get() != null) {
                    subscriber.onError((Throwable) shareAction.error.get());
                } else {
                    subscriber.onNext((ShareResult) shareAction.data.get());
                }
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(new ShareError("分享出错啦..."));
            } finally {
                actions.remove(shareAction.state);
            }
            subscriber.onCompleted();
        } else {
            subscriber.onError(new ShareError("分享失败"));
        }
    }

    /**
     * A prefix followed by the current milliseconds: for example, "img" and 42 give "img42". A
     * null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Handles share responses. They carry no state, so the pending action is found through cState.
     * If no action is registered, the response is logged and nothing is released.
     */
    private void onOtherRsp(BaseResp resp) {
        SDKLog.i("resp.code " + resp.errCode + " ," + cState + " ," + resp.getType());
        InvokeAction action = actions.get(cState);
        if (action == null) {
            SDKLog.e("onOtherRsp : InvokeAction == null when WeChat share call back. state[" + cState + "]");
            return;
        }
        ShareResult result = new ShareResult();
        result.type = shareData.type;
        // Any response type other than COMMAND_SENDMESSAGE_TO_WX returns without counting down, so
        // the matching share subscriber stays blocked.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    SDKToast.Toast("微信分享成功");
                    result.status = true;
                    action.data.set(result);
                    action.downLatch.countDown();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    SDKToast.Toast("微信分享取消");
                    result.status = false;
                    // Both data and error are set, but the waiting code checks error first, so a
                    // cancel reaches the subscriber as a ShareError.
                    action.data.set(result);
                    action.error.set(new ShareError("微信分享取消"));
                    action.downLatch.countDown();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    SDKToast.Toast("微信分享发送被拒绝");
                    result.status = false;
                    action.error.set(new ShareError("微信分享发送被拒绝"));
                    action.downLatch.countDown();
                    break;
                default:
                    SDKToast.Toast("微信分享发送返回");
                    // Releases the latch with neither data nor error set, so the share subscriber
                    // receives onNext with null.
                    action.downLatch.countDown();
                    break;
            }
        }
    }

    /**
     * Clears the stored refresh token. The next getIdentity or getUserInfo then goes through
     * sendAuth.
     */
    public void logout() {
        SDKLog.d("wechat sdk logout");
        saveRefreshToke("");
    }

    /**
     * 标识某个微信调用过程
     */
    private class InvokeAction<T> {
        /**
         * Echoed back by WeChat: in SendAuth.Resp.state for auth, and in PayResp.extData for pay.
         */
        final String state;
        final int type;
        /**
         * Count of one, so the first countDown wakes the waiting subscriber and any later ones
         * have no further effect.
         */
        final CountDownLatch downLatch;
        /**
         * Atomic references, plus the latch's happens-before guarantee, let a value written on the
         * callback thread be read safely after await returns.
         */
        final AtomicReference<Throwable> error;
        final AtomicReference<T> data;
        /**
         * Filled only by getWeChatPayReq's sibling getWeChatUserInfo, and read only by
         * getUserInfo.
         */
        final HashMap<String, String> userInfo;

        /**
         * random becomes the state key that other code uses to look up this action in actions.
         */
        private InvokeAction(int type, String random) {
            this.state = random;
            this.type = type;
            downLatch = new CountDownLatch(1);
            error = new AtomicReference<>();
            data = new AtomicReference<>();
            userInfo = new HashMap<>();
        }
    }

    /**
     * Maps a WeChat SDK error code to a user-facing message. Codes not listed, and ERR_BAN's
     * neighbours, fall to the default text.
     */
    private String getRespErrorMsg(int errCode) {
        String msg;
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg = "操作成功！";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "用户取消！";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = "权限拒绝！";
                break;
            case BaseResp.ErrCode.ERR_BAN:
                msg = "签名错误";
                break;
            default:
                msg = "未知错误！！";
                break;
        }
        return msg;
    }

    /**
     * Delivers the H5 payment outcome to the subscriber that created it: onResume emits a success,
     * and onException emits an error.
     */
    public interface WxActResume extends Serializable {
        void onResume();

        void onException(Exception e);
    }
}

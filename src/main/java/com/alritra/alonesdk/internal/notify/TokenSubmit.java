/*
 * Uploads a push token to the SDK server once a user is logged in. tryToFeedToken polls the login
 * state every ten seconds and, when a real user id appears or the attempt limit is passed, calls
 * feedPushToken, which also needs an auth code and posts the token with client, package and app
 * ids; the result is only logged.
 */
package com.alritra.alonesdk.internal.notify;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class TokenSubmit {
    /**
     * Poll counter read by the stop test and incremented in onNext, so it is reset at the start of
     * each request.
     */
    private int index = 1;

    void tryToFeedToken(final String pushToken, final String channel, final String accessId) {
        //校验参数
        if (TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(channel)) {
            return;
        }

        SDKLog.i("try to feed " + channel + "'s push token");
        index = 1;
        //每10秒轮询一次用户ID，直到用户已登录或超过次数
        Observable.interval(0, 10, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<String>>() {
                    @Override
                    public Observable<String> call(Long aLong) {
                        return Observable.just(AloneLoginStatus.get().getUid());
                    }
                })
                .takeUntil(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String uid) {
                        // The feed condition equals the stop condition below: a uid that is
                        // non-empty and not "0", or a counter above 18. So the token is fed at
                        // most once, on the last polled value. If nobody logs in, polling ends
                        // after about 18 ticks, roughly three minutes, and an empty uid makes
                        // feedPushToken return without a request.
                        if (!((TextUtils.isEmpty(uid) || uid.equals("0")) && index <= 18)) {
                            feedPushToken(pushToken, channel, accessId, uid);
                        }
                        return ((!TextUtils.isEmpty(uid)) && (!uid.equals("0"))) || index > 18;
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(String s) {
                        SDKLog.i("tryToFeedToken index " + index++);
                    }
                });
    }

    private void feedPushToken(String pushToken, String channel, String accessId, String uid) {
        // Without both a user id and an auth code the upload is skipped silently and nothing
        // retries it.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        String authorCode = AloneLoginStatus.get().getAuthCode();
        if (TextUtils.isEmpty(authorCode)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("type", channel);
        map.put("authorCode", authorCode);
        map.put("token", pushToken);
        map.put("userId", uid);
        map.put("clientId", Configs.pkg().getClientId());
        map.put("package", Configs.device().getPackageName());
        map.put("accessId", accessId);
        map.put("appId", Configs.pkg().getAppId());

        //发送pushToken
        String server = Configs.pkg().getServer();
        // The path is appended directly, so the configured server value has to end with a slash.
        String url = server + "open/v3/push/submitPushToken";

        ApiHelper.get()
                .getJSON(url, map, true)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(JSONObject response) {
                        JSONObject resultJson = response.optJSONObject("result");
                        // A code of "0" means success and any other code is logged as a failure; a
                        // response with no result object or no code logs nothing.
                        if (resultJson != null && resultJson.has("code")) {
                            String code = resultJson.optString("code");
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                SDKLog.i("feed push token success");
                            } else {
                                SDKLog.e("feed push token failed. code:[" + code + "]");
                            }
                        }
                    }
                });
    }
}

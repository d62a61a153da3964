/*
 * Builds the request parameters for each account call, sends them through ApiHelper to a path
 * under the configured server, and parses the JSON reply into a typed Result with Result.fromJson.
 * Most methods wrap the call in Observable.create, block on the request on an io thread and
 * deliver on the Android main thread. registByMobile maps the request Observable instead, and
 * loginByToken and listUserByToken apply no schedulers. App, client and device values come from
 * Configs when each map is built, and the avatar and profile calls read the current user id and
 * auth code from AloneLoginStatus.
 */
package com.alritra.alonesdk.internal.login;

import android.graphics.Bitmap;

import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.AvatarInfo;
import com.alritra.alonesdk.internal.data.info.CheckInfo;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.ResetPwdInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.AloneIllegalError;
import com.alritra.alonesdk.internal.exception.AloneRuntimeError;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.login.SmsCodeType;
import com.alritra.gamesdk.util.Base64;
import com.alritra.gamesdk.util.BitmapUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Request builder reached through get(); it keeps no fields, and each request method builds its
 * own map and returns a new Observable.
 */
public class AloneLoginReqManager
{
    private AloneLoginReqManager()
    {
    }

    /**
     * Holder class: JVM class initialization creates INS once, the first time get() touches
     * CREATOR, so get() needs no locking of its own.
     */
    private static final class CREATOR
    {
        private static final AloneLoginReqManager INS = new AloneLoginReqManager();
    }

    public static AloneLoginReqManager get()
    {
        return CREATOR.INS;
    }

    //region token login
    public Observable<Result<ResetPwdInfo>> resetPwd(String mobile, String vcode,
                                                  String passwd) {
        // The map is filled when resetPwd is called, not on subscription, so appId and clientId
        // reflect the config at call time even if the subscription happens later.
        final HashMap params = new HashMap();
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        params.put("passwd", passwd);
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());

        // The blocking request inside runs on Schedulers.io(); its single Result or its error
        // reaches the subscriber on the main thread, and any exception from the request or from
        // parsing goes to onError.
        return Observable.create(new Observable.OnSubscribe<Result<ResetPwdInfo>>()
        {
            @Override
            public void call(Subscriber<? super Result<ResetPwdInfo>> subscriber)
            {
                try
                {
                    String url = Configs.pkg().getServer() + "open/v5/user/changePassword";
                    // toBlocking().first() waits for the first emitted string, which is why this
                    // body must stay on the io scheduler applied below.
                    String json = ApiHelper.get().getString(url, params, true).toBlocking().first();
                    subscriber.onNext(Result.fromJson(json, ResetPwdInfo.class));
                } catch (Exception e)
                {
                    subscriber.onError(e);
                } finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<Result<TokenInfo>> registByMobile(IdentityInfo identityInfo)
    {
        // Input errors come back as an error Observable instead of being thrown, so the caller
        // handles them in onError like a network failure.
        if (identityInfo == null)
        {
            return Observable.error(new AloneIllegalError("identityInfo == null"));
        }
        HashMap extras = identityInfo.extras;
        if (extras == null)
        {
            return Observable.error(new AloneIllegalError("参数错误：" + identityInfo.toString()));
        }
        HashMap paramMap = new HashMap();
        // snsId has the form "mobile:<number>", e.g. extras mobile 12345 gives "mobile:12345"; a
        // missing mobile key gives "mobile:null" by Java string concatenation.
        paramMap.put("snsId", "mobile:" + extras.get("mobile"));
        paramMap.put("vcode", extras.get("sms"));
        // The password is optional; when extras has no pwd entry the key is left out of the
        // request entirely.
        if (extras.get("pwd") != null)
        {
            paramMap.put("passwd", extras.get("pwd"));
        }
        paramMap.put("appId", Configs.pkg().getAppId());
        paramMap.put("clientId", Configs.pkg().getClientId());
        
        // Device identifiers from Configs.device() go with the registration so the server receives
        // them alongside the SMS code.
        paramMap.put("deviceId", Configs.device().getMDeviceId());
        paramMap.put("mac", Configs.device().getMac());
        paramMap.put("imei", Configs.device().getIMEI());
        paramMap.put("androidId", Configs.device().getAndroidId());
        paramMap.put("phoneType", Configs.device().getPhoneType());
        paramMap.put("iccid", Configs.device().getICCID());
        paramMap.put("imsi", Configs.device().getIMSI());
        paramMap.put("deviceName", Configs.device().getDeviceName());
        paramMap.put("uuid_v4", Configs.device().getUUID());
        String url = Configs.pkg().getServer() + "open/v5/user/getTokenBySmsVerifyCode";

        // Unlike the create-based methods, the request Observable is mapped directly, so parsing
        // runs as the response is emitted and a parse exception reaches onError through map.
        return ApiHelper.get().getString(url, paramMap)
                        .map(new Func1<String, Result<TokenInfo>>()
                        {
                            @Override
                            public Result<TokenInfo> call(String json)
                            {
                                return Result.fromJson(json, TokenInfo.class);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * tokenInfo must be non-null; its token is read immediately, so a null argument throws at call
     * time rather than through the Observable.
     */
    public Observable<Result<LoginInfo>> loginByToken(TokenInfo tokenInfo)
    {
        HashMap paramMap = new HashMap();
        paramMap.put("token", tokenInfo.token);
        paramMap.put("appId", Configs.pkg().getAppId());
        paramMap.put("clientId", Configs.pkg().getClientId());
        
        paramMap.put("phoneType", Configs.device().getPhoneType());
        paramMap.put("deviceName", Configs.device().getDeviceName());
        paramMap.put("mac", Configs.device().getMac());
        paramMap.put("imei", Configs.device().getIMEI());
        paramMap.put("imsi", Configs.device().getIMSI());
        paramMap.put("androidId", Configs.device().getAndroidId());
        paramMap.put("iccid", Configs.device().getICCID());
        
        // Package name, main channel, build number and version code are sent in addition to the
        // device fields.
        paramMap.put("packageName", Configs.device().getPackageName());
        paramMap.put("channelName", Configs.string().getMainChannel());
        paramMap.put("buildNumber", Configs.string().getBuildNumber());
        paramMap.put("versionCode", Configs.device().getVersionCode());
        paramMap.put("uuid_v4", Configs.device().getUUID());

        String url = Configs.pkg().getServer() + "open/v5/user/loginByToken";

        // No subscribeOn or observeOn is applied, so threading is whatever ApiHelper's Observable
        // uses plus any scheduler the caller adds.
        return ApiHelper.get().getString(url, paramMap, true)
                        .map(new Func1<String, Result<LoginInfo>>()
                        {
                            @Override
                            public Result<LoginInfo> call(String json)
                            {
                                return Result.fromJson(json, LoginInfo.class);
                            }
                        });
    }
    /**
     * Sends the same parameters as loginByToken, but to the getUserInfo path, and parses the reply
     * as a UserListInfo; tokenInfo must be non-null for the same reason.
     */
    public Observable<Result<UserListInfo>> listUserByToken(TokenInfo tokenInfo)
    {
        HashMap paramMap = new HashMap();
        paramMap.put("token", tokenInfo.token);
        paramMap.put("appId", Configs.pkg().getAppId());
        paramMap.put("clientId", Configs.pkg().getClientId());

        paramMap.put("phoneType", Configs.device().getPhoneType());
        paramMap.put("deviceName", Configs.device().getDeviceName());
        paramMap.put("mac", Configs.device().getMac());
        paramMap.put("imei", Configs.device().getIMEI());
        paramMap.put("imsi", Configs.device().getIMSI());
        paramMap.put("androidId", Configs.device().getAndroidId());
        paramMap.put("iccid", Configs.device().getICCID());

        paramMap.put("packageName", Configs.device().getPackageName());
        paramMap.put("channelName", Configs.string().getMainChannel());
        paramMap.put("buildNumber", Configs.string().getBuildNumber());
        paramMap.put("versionCode", Configs.device().getVersionCode());
        paramMap.put("uuid_v4", Configs.device().getUUID());

        String url = Configs.pkg().getServer() + "open/v5/user/getUserInfo";

        // Like loginByToken, no schedulers are applied here.
        return ApiHelper.get().getString(url, paramMap, true)
                        .map(new Func1<String, Result<UserListInfo>>()
                        {
                            @Override
                            public Result<UserListInfo> call(String json)
                            {
                                return Result.fromJson(json, UserListInfo.class);
                            }
                        });
    }
//endregion

    //region user login
    public Observable<Result<CheckInfo>> checkIdentity(final IdentityInfo identityInfo)
    {
        // The map is built inside call(), so Configs values are read at subscription time on the
        // io thread, not when checkIdentity is invoked.
        return Observable.create(new Observable.OnSubscribe<Result<CheckInfo>>()
        {
            @Override
            public void call(Subscriber<? super Result<CheckInfo>> subscriber)
            {
                try
                {
                    HashMap paramMap = new HashMap();
                    // snsId joins type and identity with a colon: snsType "mobile" and indentity
                    // "12345" give "mobile:12345".
                    paramMap.put("snsId", identityInfo.snsType + ":" + identityInfo.indentity);
                    paramMap.put("appId", Configs.pkg().getAppId());
                    paramMap.put("clientId", Configs.pkg().getClientId());

                    // Entries from ids are put after the fixed keys, so an ids key such as appId
                    // replaces the configured value.
                    if (identityInfo.ids != null)
                    {
                        for (String key : identityInfo.ids.keySet())
                        {
                            paramMap.put(key, identityInfo.ids.get(key));
                        }
                    }

                    String url = Configs.pkg().getServer() + "open/v5/user/accountExistCheck";
                    String json = ApiHelper.get().getString(url, paramMap, true).toBlocking().first();
                    subscriber.onNext(Result.fromJson(json, CheckInfo.class));
                } catch (Exception e)
                {
                    subscriber.onError(e);
                } finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Binds the identity in identityInfo to user uid; the reply is parsed with Void, so only the
     * Result status carries meaning.
     */
    public Observable<Result<Void>> bindSns(final String uid, final IdentityInfo identityInfo)
    {
        return Observable.create(new Observable.OnSubscribe<Result<Void>>()
        {
            @Override
            public void call(Subscriber<? super Result<Void>> subscriber)
            {
                try
                {
                    HashMap paramMap = new HashMap();
                    paramMap.put("snsId", identityInfo.snsType + ":" + identityInfo.indentity);
                    paramMap.put("userId", uid);
                    paramMap.put("appId", Configs.pkg().getAppId());
                    paramMap.put("clientId", Configs.pkg().getClientId());

                    paramMap.put("deviceId", Configs.device().getMDeviceId());
                    paramMap.put("mac", Configs.device().getMac());
                    paramMap.put("imei", Configs.device().getIMEI());
                    paramMap.put("androidId", Configs.device().getAndroidId());
                    paramMap.put("phoneType", Configs.device().getPhoneType());
                    paramMap.put("iccid", Configs.device().getICCID());
                    paramMap.put("imsi", Configs.device().getIMSI());
                    paramMap.put("deviceName", Configs.device().getDeviceName());
                    paramMap.put("uuid_v4", Configs.device().getUUID());
                    
                    // snsType must be non-null here, and for mobile identities extras must be
                    // non-null too, since the SMS code is read from it; any such exception lands
                    // in onError.
                    if (identityInfo.snsType.equals("mobile"))
                    {
                        paramMap.put("vcode", identityInfo.extras.get("sms"));
                    }
                    
                    if (identityInfo.ids != null)
                    {
                        for (String key : identityInfo.ids.keySet())
                        {
                            paramMap.put(key, identityInfo.ids.get(key));
                        }
                    }

                    String url = Configs.pkg().getServer() + "open/v5/user/bindBySnsId";
                    String json = ApiHelper.get().getString(url, paramMap, true).toBlocking().first();

                    subscriber.onNext(Result.fromJson(json, Void.class));
                } catch (Exception e)
                {
                    subscriber.onError(e);
                } finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Later maps win on key clashes: fixed fields first, then ids, then extras, so extras can
     * replace any earlier value.
     */
    public Observable<Result<TokenInfo>> getToken4Sns(final IdentityInfo identityInfo,
                                                      final HashMap<String, String> extras)
    {
        return Observable.create(new Observable.OnSubscribe<Result<TokenInfo>>()
        {
            @Override
            public void call(Subscriber<? super Result<TokenInfo>> subscriber)
            {
                try
                {
                    HashMap paramMap = new HashMap();
                    paramMap.put("snsId", identityInfo.snsType + ":" + identityInfo.indentity);
                    paramMap.put("appId", Configs.pkg().getAppId());
                    paramMap.put("clientId", Configs.pkg().getClientId());
                    
                    paramMap.put("deviceId", Configs.device().getMDeviceId());
                    paramMap.put("mac", Configs.device().getMac());
                    paramMap.put("imei", Configs.device().getIMEI());
                    paramMap.put("androidId", Configs.device().getAndroidId());
                    paramMap.put("phoneType", Configs.device().getPhoneType());
                    paramMap.put("iccid", Configs.device().getICCID());
                    paramMap.put("imsi", Configs.device().getIMSI());
                    paramMap.put("deviceName", Configs.device().getDeviceName());
                    paramMap.put("uuid_v4", Configs.device().getUUID());

                    // The package name here comes from the Android context via Configs.ctx(), not
                    // from Configs.device() as in loginByToken.
                    paramMap.put("packageName", Configs.ctx().getPackageName());
                    
                    
                    if (identityInfo.ids != null)
                    {
                        for (String key : identityInfo.ids.keySet())
                        {
                            paramMap.put(key, identityInfo.ids.get(key));
                        }
                    }

                    if (extras != null)
                    {
                        for (String key : extras.keySet())
                        {
                            paramMap.put(key, extras.get(key));
                        }
                    }

                    String url = Configs.pkg().getServer() + "open/v5/user/loginBySnsId";
                    String json = ApiHelper.get().getString(url, paramMap, true).toBlocking().first();
                    subscriber.onNext(Result.fromJson(json, TokenInfo.class));
                } catch (Exception e)
                {
                    subscriber.onError(e);
                } finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<Void>> getSmsCode(final String phone, final SmsCodeType codeType)
    {
        return Observable.create(new Observable.OnSubscribe<Result<Void>>()
        {
            @Override
            public void call(Subscriber<? super Result<Void>> subscriber)
            {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                // The SMS type is sent as the enum ordinal, so reordering the SmsCodeType
                // constants changes the number the server receives.
                paramMap.put("type", String.valueOf(codeType.ordinal()));
                paramMap.put("mobile", phone);
                paramMap.put("appId", Configs.pkg().getAppId());
                paramMap.put("clientId", Configs.pkg().getClientId());

                try
                {
                    String url = Configs.pkg().getServer() + "open/v5/user/sendSmsCode";
                    String json = ApiHelper.get().getString(url, paramMap, true).toBlocking().first();
                    subscriber.onNext(Result.fromJson(json, Void.class));
                } catch (Exception e)
                {
                    subscriber.onError(e);
                } finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
//endregion

    public Observable<Result<AvatarInfo>> setAvatar(final String path, final boolean local)
    {
        // Either uploads a local image as Base64 JPEG data or sends a remote image URL, then posts
        // it together with the current user's id and auth code.
        return Observable.create(new Observable.OnSubscribe<Result<AvatarInfo>>()
        {
            @Override
            public void call(Subscriber<? super Result<AvatarInfo>> subscriber)
            {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                try
                {
                    if (local)
                    {
                        SDKLog.i("zip bitmap : " + path);
                        // Decodes the file scaled with the 128 by 128 arguments; a null bitmap
                        // means the file could not be decoded and ends in onError.
                        Bitmap bitmap = BitmapUtil.zipBitmap(path, 128, 128);
                        if (bitmap == null)
                        {
                            throw new AloneRuntimeError("decode bitmap file failed.");
                        }
                        SDKLog.i("encode bitmap to string. size[width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight() + "]");

                        // Compression starts at JPEG quality 100 and each retry lowers it by 15.
                        int maxQ = 100;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, maxQ, baos);
                        byte[] bytes = baos.toByteArray();

                        SDKLog.i(bytes.length / 1024 + "k");
                        // lower the JPEG quality step by step until the image fits in about 4k
                        while (bytes.length / 1024 > 4)
                        {
                            // reset empties the stream so the next compress writes a fresh image
                            // instead of appending to the previous bytes.
                            baos.reset();
                            // Quality goes 100, 85, 70, 55, 40, 25, 10; the next step reaches -5
                            // and throws, so at most six retries are made. The size check uses
                            // whole kilobytes: 5119 bytes gives 4 and stops, 5120 gives 5 and
                            // retries.
                            maxQ -= 15;
                            if (maxQ <= 0)
                            {
                                throw new AloneRuntimeError("见鬼了，图片压缩有问题。");
                            }
                            bitmap.compress(Bitmap.CompressFormat.JPEG, maxQ, baos);
                            bytes = baos.toByteArray();
                            SDKLog.i(bytes.length / 1024 + "k");
                        }

                        // The compressed JPEG travels Base64-encoded in the data field; the URL
                        // branch sends path unchanged in the url field instead.
                        paramMap.put("data", Base64.encode(bytes));
                    } else
                    {
                        paramMap.put("url", path);
                    }

                    paramMap.put("appId", Configs.pkg().getAppId());
                    paramMap.put("clientId", Configs.pkg().getClientId());
                    // Auth code and uid come from AloneLoginStatus at subscription time; with no
                    // login held both are empty strings.
                    paramMap.put("authorCode", AloneLoginStatus.get().getAuthCode());
                    paramMap.put("userId", AloneLoginStatus.get().getUid());

                    String url = Configs.pkg().getServer() + "open/v3/user/setUserAvatar";
                    // This call posts the map instead of using getString, and targets a v3 path
                    // like setUserInfo.
                    String json = ApiHelper.get().postString(url, paramMap).toBlocking().first();
                    subscriber.onNext(Result.fromJson(json, AvatarInfo.class));
                } catch (Exception e)
                {
                    // HTTP 414 is Request-URI Too Long; an HttpException whose message contains
                    // 414 is logged as too little compression, then passed on to onError like any
                    // other error.
                    if (e.getClass().equals(HttpException.class) && e.getMessage().contains("414"))
                    {
                        SDKLog.e("image compress not enough");
                    }
                    subscriber.onError(e);
                } finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends lang plus any extras as profile fields for the current user; the reply is parsed as an
     * AvatarInfo.
     */
    public Observable<Result<AvatarInfo>> setUserInfo(final String lang,
                                                      final HashMap<String, String> extras)
    {
        return Observable.create(new Observable.OnSubscribe<Result<AvatarInfo>>()
        {
            @Override
            public void call(Subscriber<? super Result<AvatarInfo>> subscriber)
            {
                try
                {
                    HashMap paramMap = new HashMap();
                    paramMap.put("userId", AloneLoginStatus.get().getUid());
                    paramMap.put("authorCode", AloneLoginStatus.get().getAuthCode());
                    // Client and app ids come from AloneConfigImpl here rather than from
                    // Configs.pkg() as in the other methods.
                    paramMap.put("clientId", AloneConfigImpl.get().getClientId());
                    paramMap.put("appId", AloneConfigImpl.get().getAppId());
                    paramMap.put("lang", lang);
                    // extras are merged last, so any of their keys can replace userId, authorCode,
                    // clientId, appId or lang.
                    if (extras != null)
                    {
                        for (String key : extras.keySet())
                        {
                            paramMap.put(key, extras.get(key));
                        }
                    }

                    String url = Configs.pkg().getServer() + "open/v3/user/setUserInfo";
                    String json = ApiHelper.get().getString(url, paramMap).toBlocking().first();
                    subscriber.onNext(Result.fromJson(json, AvatarInfo.class));
                } catch (Exception e)
                {
                    subscriber.onError(e);
                } finally
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

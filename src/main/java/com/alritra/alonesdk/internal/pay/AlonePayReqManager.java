/*
 * Builds form parameters for pay requests, sends them to the configured server through ApiHelper
 * and parses each reply into a Result of the requested info type. Every request starts from
 * userParams, which holds app, client, user and auth code. order and consume add the product
 * fields of a PayReq; cancel adds the order, pay type and reason of a PayErrorInfo. order and
 * consume return observables for the caller to subscribe to, while cancel subscribes itself and
 * only logs the outcome.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.ConsumeInfo;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.PayErrorInfo;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/** The billing requests to the server: order, consume, cancel. */
public class AlonePayReqManager {

    /**
     * Holder class: INS is created on the first get() call, and the JVM's class initialization
     * makes that thread-safe.
     */
    private static final class CREATOR {
        private static final AlonePayReqManager INS = new AlonePayReqManager();
    }

    public static AlonePayReqManager get() {
        return CREATOR.INS;
    }

    private AlonePayReqManager() {
    }

    /** Creates an order on the server; thirdPayInfo (what the pay SDK gave) goes along. */
    public Observable<Result<OrderInfo>> order(PayReq req, HashMap<String, String> thirdPayInfo) {
        HashMap<String, String> params = prodParams(req);
        // Put after the product fields, so a key the pay SDK also uses, such as orderId, overrides
        // the request's value.
        if (thirdPayInfo != null) {
            params.putAll(thirdPayInfo);
        }
        return request("open/v5/pay/order", params, OrderInfo.class);
    }

    /** Pays the product with the user's diamonds. */
    public Observable<Result<ConsumeInfo>> consume(PayReq req) {
        return request("open/v5/pay/consume", prodParams(req), ConsumeInfo.class);
    }

    /** Cancels the order a failed or cancelled payment left open. */
    public void cancel(final PayErrorInfo error) {
        // The user comes from the current login status, not from the failed request.
        HashMap<String, String> params = userParams(AloneLoginStatus.get().getUid());
        params.put("orderId", error.orderId());
        params.put("payType", error.payType());
        params.put("why", error.why());
        // Fire and forget: the reply is only logged, and errors are logged rather than passed on.
        request("open/v5/pay/cancelOrder", params, Void.class).subscribe(new Subscriber<Result<Void>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getMessage(), e);
            }

            @Override
            public void onNext(Result<Void> result) {
                SDKLog.i("cancel order " + error.orderId() + " : " + result.getCode() + " " + result.getInfo());
            }
        });
    }

    private HashMap<String, String> prodParams(PayReq req) {
        HashMap<String, String> params = userParams(req.userId);
        params.put("payType", req.payType);
        params.put("prodId", req.prodId);
        params.put("prodName", req.prodName);
        params.put("prodCount", req.prodCount);
        params.put("prodPrice", req.prodPrice);
        params.put("orderId", req.orderId);
        params.put("appInfo", req.appInfo);
        // Extras are merged last and overwrite any fixed field with the same key.
        if (req.extras != null) {
            params.putAll(req.extras);
        }
        return params;
    }

    private HashMap<String, String> userParams(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());
        params.put("userId", userId);
        // Every request carries the login status's current auth code.
        params.put("authorCode", AloneLoginStatus.get().getAuthCode());
        return params;
    }

    private <T> Observable<Result<T>> request(String path, HashMap<String, String> params, final Class<T> clazz) {
        // The path is joined to the configured server with no separator, so that server must end
        // with a slash; the reply text is parsed by Result.fromJson into Result<T>.
        return ApiHelper.get().getString(Configs.pkg().getServer() + path, params, true)
                .map(new Func1<String, Result<T>>() {
                    @Override
                    public Result<T> call(String json) {
                        return Result.fromJson(json, clazz);
                    }
                });
    }
}

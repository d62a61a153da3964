/*
 * Runs the payment flow for a PayReq. pay checks that the request's user matches the logged-in
 * user, fetches optional third-party pay info from the current SdkInvoker, places an order through
 * AlonePayReqManager and then starts the actual payment for that order. Each step blocks on its
 * Observable inside one background subscription, so the steps run strictly in order, and results
 * arrive on the main thread. On failure, a PayErrorInfo found in the error or its cause chain is
 * passed to AlonePayReqManager.cancel; consume applies the same user checks before delegating.
 */
package com.alritra.alonesdk.internal.pay;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.data.info.ConsumeInfo;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.invoker.SdkInvoker;
import com.alritra.alonesdk.internal.exception.AloneIllegalError;
import com.alritra.alonesdk.internal.exception.OrderError;
import com.alritra.alonesdk.internal.exception.PayErrorInfo;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlonePayManager {

    private static final class CREATOR {
        /**
         * Holder idiom: INS is created on the first call to get().
         */
        private static final AlonePayManager INS = new AlonePayManager();
    }

    public static AlonePayManager get() {
        return CREATOR.INS;
    }

    private AlonePayManager() {
    }

    /**
     * 调起支付
     *
     * @param req PayReq
     * @return Observable
     */
    public Observable<PayResult> pay(final PayReq req) {
        // A null request fails at call time; the other checks wait until subscription.
        if (req == null) {
            return Observable.error(new AloneIllegalError("PayReq==null"));
        }
        return
                Observable.create(new Observable.OnSubscribe<PayResult>() {
                    @Override
                    public void call(Subscriber<? super PayResult> subscriber) {
                        try {
                            //检测用户ID是否为空
                            if (TextUtils.isEmpty(req.userId)) {
                                subscriber.onError(new AloneIllegalError("用户ID不能为空"));
                                return;
                            }

                            //检测用户ID是否匹配
                            String uid = AloneLoginStatus.get().getUid();
                            if (!TextUtils.equals(uid, req.userId)) {
                                subscriber.onError(new AloneIllegalError("用户ID不匹配"));
                                return;
                            }

                            SdkInvoker invoker = ThirdSDKManager.get().getInvoker();

                            //获取支付信息
                            HashMap<String, String> thirdPayInfo = null;
                            // getPayInfo may return null for a pay type; the order is then placed
                            // with null third-party info.
                            Observable<HashMap<String, String>> payInfoObservable = invoker.getPayInfo(req.payType);
                            if (payInfoObservable != null) {
                                thirdPayInfo = payInfoObservable.toBlocking().first();
                            }

                            //调起下单
                            Result<OrderInfo> orderResult = AlonePayReqManager.get().order(req, thirdPayInfo).toBlocking().first();

                            OrderInfo orderInfo = orderResult.getData();
                            // A non-ok result or missing order data stops the flow before payment
                            // starts; OrderError carries both the result and the third-party info.
                            if (!orderResult.isOk() || orderInfo == null) {
                                subscriber.onError(new OrderError(orderResult, thirdPayInfo));
                                return;
                            }

                            //调起支付
                            PayResult payResult = invoker.payByType(req.payType, orderInfo).toBlocking().first();

                            subscriber.onNext(payResult);
                        } catch (Exception e) {
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Cancels the order tied to the failure: the throwable itself if
                                // it is a PayErrorInfo, otherwise the first PayErrorInfo found by
                                // walking getCause, such as a wrapper whose cause is one. If none
                                // is found nothing is cancelled.
                                if (throwable instanceof PayErrorInfo) {
                                    AlonePayReqManager.get().cancel((PayErrorInfo) throwable);
                                } else {
                                    Throwable th = throwable.getCause();
                                    while (th != null) {
                                        if (th instanceof PayErrorInfo) {
                                            AlonePayReqManager.get().cancel((PayErrorInfo) th);
                                            break;
                                        }
                                        th = th.getCause();
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * 尝试消耗
     */
    public Observable<Result<ConsumeInfo>> consume(final PayReq req) {
        // Unlike pay, these checks run as soon as consume is called, so the uid compared is the
        // one at call time.
        if (req == null) {
            return Observable.error(new AloneIllegalError("PayReq==null"));
        }

        //检测用户ID是否为空
        if (TextUtils.isEmpty(req.userId)) {
            return Observable.error(new AloneIllegalError("用户ID不能为空"));
        }

        //检测用户ID是否匹配
        String uid = AloneLoginStatus.get().getUid();
        if (!TextUtils.equals(uid, req.userId)) {
            return Observable.error(new AloneIllegalError("用户ID不匹配"));
        }

        return AlonePayReqManager.get().consume(req);
    }
}

/*
 * Payment hook of an SDK keyed by pay type: getPayInfo emits a map of string parameters and pay
 * emits the PayResult of an order; implementers register in PaySDKs.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.pay.PayResult;

import java.util.HashMap;

import rx.Observable;

public interface SDKPay {
    // extra order parameters the pay channel needs
    Observable<HashMap<String, String>> getPayInfo(String type);

    Observable<PayResult> pay(String type, OrderInfo info);
}

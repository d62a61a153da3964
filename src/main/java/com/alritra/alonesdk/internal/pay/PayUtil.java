/*
 * Packs the loose pay arguments into a PayReq, field by field, for AlonePayReqManager to turn into
 * request parameters.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.pay.PayReq;

import java.util.HashMap;

public class PayUtil {

    public static PayReq buildPayReq(String payType, String prodId, String prodName, String prodCount,
                                     String prodPrice, String orderId, String userId, String appInfo,
                                     HashMap<String, String> extras) {
        PayReq req = new PayReq();
        req.payType = payType;
        req.prodId = prodId;
        req.prodName = prodName;
        req.prodCount = prodCount;
        req.prodPrice = prodPrice;
        req.orderId = orderId;
        req.userId = userId;
        req.appInfo = appInfo;
        // The extras map is held by reference, so later changes by the caller show up in the
        // request.
        req.extras = extras;
        return req;
    }
}

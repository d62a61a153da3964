/*
 * Converts a server OrderInfo into the PayResult the game receives by copying its fields one to
 * one.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.internal.data.info.OrderInfo;

/** A paid order, as the game receives it. */
public class PayResult {
    public String orderId;
    public String chargeType;
    public String prodId;
    public String prodName;
    public String prodCount;
    public String prodPrice;
    public String appInfo;

    public static PayResult fromOrdeInfo(OrderInfo info) {
        PayResult result = new PayResult();
        // orderId is taken from the platform order id in the info, not from the order id the game
        // sent.
        result.orderId = info.platformOrderId;
        result.chargeType = info.chargeType;
        result.prodId = info.prodId;
        result.prodName = info.prodName;
        result.prodCount = info.prodCount;
        result.prodPrice = info.prodPrice;
        result.appInfo = info.appInfo;
        return result;
    }
}

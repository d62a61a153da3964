/*
 * Checked, unlike the other SDK errors shown, so callers must handle a failed order; why comes
 * from the server's info, and the order id and pay type come from the reply's data.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.Result;

import java.util.HashMap;

/** The server did not create the order (thirdPayInfo: what the pay SDK gave for it). */
public class OrderError extends Exception implements PayErrorInfo, AloneError {
    private final Result<OrderInfo> mResult;

    public OrderError(Result<OrderInfo> result, HashMap<String, String> thirdPayInfo) {
        super(ErrorUtil.info("order failed", result));
        mResult = result;
    }

    @Override
    public String orderId() {
        // Both this and payType return null when the reply carried no order data.
        return mResult.getData() == null ? null : mResult.getData().platformOrderId;
    }

    @Override
    public String why() {
        return mResult.getInfo();
    }

    @Override
    public String payType() {
        return mResult.getData() == null ? null : mResult.getData().chargeType;
    }
}

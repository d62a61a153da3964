/*
 * Checked exception for a failed payment that holds order id, pay type and reason for PayErrorInfo
 * callers. The constants give standard reasons for cancel, failure and error.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * 支付失败错误
 */
public class PayFailed extends Exception implements PayErrorInfo, AloneError {

  public static final String PAY_CANCEL = "支付取消";
  public static final String PAY_FAILED = "支付失败";
  public static final String PAY_ERROR = "支付异常，请稍后重试";

  private final String mOrderId;
  private final String mPayType;
  private final String mWhy;

  public PayFailed(String orderId, String payType, String why) {
    mPayType = payType;
    mOrderId = orderId;
    mWhy = why;
  }

  @Override
  public String getMessage() {
    // Always builds the text from order id and reason, with no fallback, so a null order id shows
    // as "null".
    return mOrderId + " 订单支付失败 : " + mWhy;
  }

  @Override
  public String orderId() {
    return mOrderId;
  }

  @Override
  public String why() {
    return mWhy;
  }

  @Override
  public String payType() {
    return mPayType;
  }
}

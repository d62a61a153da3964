/*
 * Checked exception for a cancelled payment that carries order id, pay type and reason through the
 * PayErrorInfo accessors. The reason is also returned unchanged as the message.
 */
package com.alritra.alonesdk.internal.exception;

public class PayCancel extends Exception implements PayErrorInfo, AloneError {

  private final String mOrderId;
  private final String mPayType;
  private final String mWhy;

  /**
   * The two-argument form supplies the default cancel text, the same text as PayFailed.PAY_CANCEL.
   */
  public PayCancel(String orderId, String payType) {
    this(orderId, payType, "支付取消");
  }

  public PayCancel(String orderId, String payType, String why) {
    mOrderId = orderId;
    mPayType = payType;
    mWhy = why;
  }

  @Override
  public String getMessage() {
    return mWhy;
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

/*
 * Exception for an unknown payment method; it keeps the requested type name for getType and puts
 * it in brackets in the message.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

public class PayTypeError extends Exception implements AloneError {

  final private String mType;

  public PayTypeError(String type) {
    mType = type;
  }

  public String getType() {
    return mType;
  }

  @Override
  public String getMessage() {
    // A null or empty type returns Exception's detail message, which is null here.
    if (!TextUtils.isEmpty(mType)) {
      return "支付方式不存在[" + mType + "]";
    }
    return super.getMessage();
  }

}

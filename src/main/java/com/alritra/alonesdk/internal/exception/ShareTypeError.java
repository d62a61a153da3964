/*
 * Exception for an unknown share method; it keeps the requested type name for getType and puts it
 * in brackets in the message.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

public class ShareTypeError extends Exception implements AloneError {

  private final String mType;

  public ShareTypeError(String type) {
    mType = type;
  }

  public String getType() {
    return mType;
  }

  @Override
  public String getMessage() {
    // A null or empty type falls back to Exception's detail message, which is null here.
    if (!TextUtils.isEmpty(mType)) {
      return "没有这种分享方式[" + mType + "]";
    }
    return super.getMessage();
  }
}

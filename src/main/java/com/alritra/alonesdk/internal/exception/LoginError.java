/*
 * Login failure exception whose message puts a "[LoginError]:" tag in front of the stored text.
 * The two constants give the usual cancel and failure texts.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

public class LoginError extends Exception implements AloneError {

  public static final String LOGING_CANCEL = "登录取消";
  public static final String LOGING_FAILED = "登录失败";

  final private String mMsg;

  public LoginError(String msg) {
    mMsg = msg;
  }

  @Override
  public String getMessage() {
    // A null or empty message falls back to Exception's detail message, which is null because no
    // text reaches super.
    if (!TextUtils.isEmpty(mMsg)) {
      return "[LoginError]:" + mMsg;
    }
    return super.getMessage();
  }
}

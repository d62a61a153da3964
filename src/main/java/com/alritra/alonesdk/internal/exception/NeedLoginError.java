/*
 * Unchecked exception for an action tried before login; the message is the action name followed by
 * a needs-login suffix.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

public class NeedLoginError extends RuntimeException implements AloneError {

  final private String mAction;

  public NeedLoginError(String action) {
    mAction = action;
  }

  @Override
  public String getMessage() {
    // A null or empty action returns Exception's detail message, which is null here.
    if (!TextUtils.isEmpty(mAction)) {
      return mAction + "需要登录后进行";
    }
    return super.getMessage();
  }

  public String getAction() {
    return mAction;
  }
}

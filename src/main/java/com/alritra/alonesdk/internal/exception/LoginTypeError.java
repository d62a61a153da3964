/*
 * Exception for a login method that does not exist; getMessage puts the stored type name in the
 * text.
 */
package com.alritra.alonesdk.internal.exception;

public class LoginTypeError extends Exception implements AloneError {

  final private String mType;

  public LoginTypeError(String type) {
    mType = type;
  }

  public String getType() {
    return mType;
  }

  @Override
  public String getMessage() {
    // Only null falls back; an empty type still gives the bracketed text with nothing inside.
    if (mType != null) {
      return "登录方式[" + mType + "]不存在。";
    }
    return super.getMessage();
  }
}

/*
 * Unchecked exception for a refused account switch, carrying the target uid and the login data
 * found for it, if any.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;

public class SwitchIllegalError extends RuntimeException implements AloneError {

  private final String mUid;
  private final AloneLoginDataWrapper mWrapper;

  public SwitchIllegalError(String uid, AloneLoginDataWrapper wrapper) {
    mUid = uid;
    mWrapper = wrapper;
  }

  public String getUid() {
    return mUid;
  }


  @Override
  public String getMessage() {
    // A uid with data means the account exists but is not an allowed switch target, and a uid
    // without data means no such user. An empty uid gives Exception's null detail message.
    if (!TextUtils.isEmpty(mUid) && mWrapper != null) {
      return "用户切换失败，不是当前手机号下绑定的其他帐号，也不是游客。";
    } else if (!TextUtils.isEmpty(mUid) && mWrapper == null) {
      return "用户id:[" + mUid + "]不存在。";
    }
    return super.getMessage();
  }

  public AloneLoginDataWrapper getUserInfo() {
    return mWrapper;
  }
}

package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;

import java.util.HashMap;

/** Login with a stored password failed; the password of that user is to be forgotten. */
public class PwdLoginError extends RuntimeException implements AloneError {
    private final String mUid;

    public PwdLoginError(Result<TokenInfo> result, HashMap<String, String> extra, String type, String uid) {
        super(ErrorUtil.info(type + " login of " + extra.get("mobile") + " failed", result));
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}

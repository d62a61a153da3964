/*
 * Raised when the server refuses a login by token; the message comes from ErrorUtil.info.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;

/** Login by token refused; code 17 means the token is no longer valid. */
public class TokenError extends RuntimeException implements AloneError {
    /**
     * Kept so a handler can inspect the refused result's code and the token that was used.
     */
    private final Result<LoginInfo> mResult;
    private final TokenInfo mTokenInfo;

    public TokenError(Result<LoginInfo> result, TokenInfo tokenInfo) {
        super(ErrorUtil.info("login by token failed", result));
        mResult = result;
        mTokenInfo = tokenInfo;
    }

    public Result<LoginInfo> getInfoResult() {
        return mResult;
    }

    public TokenInfo getTokenInfo() {
        return mTokenInfo;
    }
}

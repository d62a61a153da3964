/*
 * Token failure: with an identity of type t the message starts get token for t failed, and without
 * one get token failed.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

public class GetTokenError extends RuntimeException implements AloneError {
    public GetTokenError(Result<TokenInfo> result, IdentityInfo identity) {
        super(ErrorUtil.info("get token" + (identity == null ? "" : " for " + identity.type) + " failed", result));
    }
}

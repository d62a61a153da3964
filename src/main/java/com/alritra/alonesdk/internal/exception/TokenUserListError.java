/*
 * Raised when fetching the user list by token fails; ErrorUtil.info builds the message from the
 * token type and the server result.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;

public class TokenUserListError extends RuntimeException implements AloneError {
    public TokenUserListError(Result<UserListInfo> result, TokenInfo tokenInfo) {
        super(ErrorUtil.info("get user list by token (" + tokenInfo.type + ") failed", result));
    }
}

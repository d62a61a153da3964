/*
 * Raised when a user list fetched by token could not be stored locally.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;

/** The user list came but saving it locally failed. */
public class SyncUserListError extends RuntimeException implements AloneError {
    public SyncUserListError(Result<UserListInfo> result, TokenInfo tokenInfo) {
        // Only the token's type goes into the message; the result is not read.
        super("saving the user list (" + tokenInfo.type + ") failed");
    }
}

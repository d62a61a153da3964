/*
 * Raised when a login succeeded on the server but its data could not be stored locally.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;

/** The login succeeded but saving its data locally failed. */
public class SyncLoginInfoError extends RuntimeException implements AloneError {
    public SyncLoginInfoError(Result<LoginInfo> result, TokenInfo tokenInfo) {
        // result.getData() must be non-null here; the message names its userId and the token's
        // type.
        super("saving the login data of " + result.getData().userId + " (" + tokenInfo.type + ") failed");
    }
}

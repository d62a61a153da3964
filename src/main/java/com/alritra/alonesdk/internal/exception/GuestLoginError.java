/*
 * The message is guest login failed, followed by the server's info and code.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;

public class GuestLoginError extends RuntimeException implements AloneError {
    public GuestLoginError(Result<TokenInfo> result) {
        super(ErrorUtil.info("guest login failed", result));
    }
}

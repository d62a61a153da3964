/*
 * Bind failure whose message names the identity type, the user id and the server's info; identity
 * must not be null.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

public class BindSnsError extends RuntimeException implements AloneError {
    public BindSnsError(String uid, IdentityInfo identity, Result<Void> result) {
        super(ErrorUtil.info("bind " + identity.type + " to user " + uid + " failed", result));
    }
}

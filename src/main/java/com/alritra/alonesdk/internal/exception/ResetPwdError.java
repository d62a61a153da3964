/*
 * Raised when the server refuses a password reset; ErrorUtil.info builds its message from this
 * text and the server result.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.ResetPwdInfo;
import com.alritra.alonesdk.internal.data.server.Result;

public class ResetPwdError extends RuntimeException implements AloneError {
    public ResetPwdError(Result<ResetPwdInfo> result) {
        super(ErrorUtil.info("reset password failed", result));
    }
}

/*
 * Checked error of a failed share, carrying only the given message.
 */
package com.alritra.alonesdk.internal.exception;

public class ShareError extends Exception implements AloneError {
    public ShareError(String msg) {
        super(msg);
    }
}

/*
 * Unchecked SDK error with a message; Result.fromJson throws it.
 */
package com.alritra.alonesdk.internal.exception;

public class AloneRuntimeError extends RuntimeException implements AloneError {
    public AloneRuntimeError(String msg) {
        super(msg);
    }
}

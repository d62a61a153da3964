package com.alritra.alonesdk.internal.exception;

/** A call made with arguments or in a state the SDK cannot work with. */
public class AloneIllegalError extends IllegalArgumentException implements AloneError {
    public AloneIllegalError(String msg) {
        super(msg);
    }
}

package com.alritra.alonesdk.internal.exception;

/** Marks the errors the SDK itself raises. */
public interface AloneError {
}

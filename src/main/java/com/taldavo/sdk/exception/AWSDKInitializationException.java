package com.taldavo.sdk.exception;

/**
 * Thrown when the SDK cannot be initialized with the parameters it was given.
 */
public class AWSDKInitializationException extends Exception {

    public AWSDKInitializationException(final String message) {
        super(message);
    }

    public AWSDKInitializationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

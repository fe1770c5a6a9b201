package com.taldavo.sdk.exception;

/**
 * Thrown when a visit uses a video platform this SDK cannot connect to.
 */
public class UnsupportedVideoPlatformException extends Exception {

    public UnsupportedVideoPlatformException() {
        super("the video platform of this visit is not supported");
    }

    public UnsupportedVideoPlatformException(final String message) {
        super(message);
    }
}

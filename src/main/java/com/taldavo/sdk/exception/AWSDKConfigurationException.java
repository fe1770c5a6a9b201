package com.taldavo.sdk.exception;

/**
 * Thrown when the SDK's resources or settings are inconsistent, for example when certificate
 * pinning is on but the pinned hosts and certificates do not pair up.
 */
public class AWSDKConfigurationException extends RuntimeException {

    public AWSDKConfigurationException(final String message) {
        super(message);
    }
}

package com.taldavo.sdk.exception;

import java.util.Locale;

/**
 * Thrown when a file attached to a secure message is larger than the platform allows.
 */
public class AttachmentTooBigException extends Exception {

    /**
     * @param sizeKb    the size of the file in KB
     * @param maxSizeKb the largest size allowed, in KB
     */
    public AttachmentTooBigException(final double sizeKb, final int maxSizeKb) {
        super(String.format(Locale.US, "attachment of %.1f KB is larger than the %d KB allowed", sizeKb, maxSizeKb));
    }
}

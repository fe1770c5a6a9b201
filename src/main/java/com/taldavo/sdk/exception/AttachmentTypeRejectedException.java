package com.taldavo.sdk.exception;

import java.util.List;

/**
 * Thrown when the type of a file attached to a secure message is not allowed.
 */
public class AttachmentTypeRejectedException extends Exception {

    /**
     * @param type         the MIME type of the file
     * @param allowedTypes the MIME types allowed, or null when none are configured
     */
    public AttachmentTypeRejectedException(final String type, final List<String> allowedTypes) {
        super("attachment type " + type + " is not allowed. allowed types: " + allowedTypes);
    }
}

/*
 * Copies an input stream into a byte array through an 8 KB buffer and closes the stream whether
 * the copy finishes or throws.
 */
package com.taldavo.sdk.internal.util;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Reads the stream to its end and closes it.
     */
    @NonNull
    public static byte[] readBytes(@NonNull final InputStream inputStream) throws IOException {
        // Declaring the parameter as a resource closes the caller's stream on every exit,
        // including when read throws.
        try (InputStream in = inputStream; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            final byte[] buffer = new byte[8192];
            int read;
            // A 20000-byte stream is copied in chunks of 8192, 8192 and 3616 bytes, and read
            // returns -1 once it is at the end.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}

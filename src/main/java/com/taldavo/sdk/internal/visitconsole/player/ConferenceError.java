/*
 * Holds a player's error text, which is also its string form.
 */
package com.taldavo.sdk.internal.visitconsole.player;

import androidx.annotation.NonNull;

/**
 * An error a {@link ConferencePlayer} reports.
 */
public class ConferenceError {

    private final String errorMessage;

    public ConferenceError(@NonNull String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Logging the error prints only the message text.
     */
    @Override
    public String toString() {
        return errorMessage;
    }
}

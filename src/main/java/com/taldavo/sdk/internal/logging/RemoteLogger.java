package com.taldavo.sdk.internal.logging;

/**
 * Receives messages that are to be sent to the server's log for the current visit.
 */
public interface RemoteLogger {

    void log(String message);
}

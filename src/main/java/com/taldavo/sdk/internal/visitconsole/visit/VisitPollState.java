/*
 * Holds the mutable state of a visit-status polling loop: whether polling continues, when it last
 * ran, how many failures occurred, and whether the visit ended or was cancelled. The ended and
 * cancelled flags can only be set, never cleared.
 */
package com.taldavo.sdk.internal.visitconsole.visit;

import com.taldavo.sdk.internal.util.Logger;

/**
 * Stores state information for polling of visit status.
 */
public class VisitPollState {

    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.visit.a";

    /**
     * Polling starts enabled, so a new instance reports isPolling true until setPolling(false) is
     * called.
     */
    private boolean polling = true;
    private long timestamp;
    private int failureCount = 0;
    private boolean ended = false;
    private boolean cancelled = false;

    public boolean isPolling() {
        return polling;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void resetFailureCount() {
        this.failureCount = 0;
    }

    public void markEnded() {
        this.ended = true;
    }

    public void markCancelled() {
        this.cancelled = true;
    }

    public void setPolling(boolean polling) {
        this.polling = polling;
    }

    /**
     * The argument only appears in the log as the limit and never caps the count: a fourth call
     * with 3 logs "4 of 3".
     */
    public void incrementFailureCount(int pollFailureLog) {
        this.failureCount++;
        Logger.log("VISIT", TAG, "incremented poll failure count to " + this.failureCount + " of " + pollFailureLog);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}

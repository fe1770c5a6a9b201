package com.taldavo.sdk.internal.visit.result;

/**
 * The state of a running timeout: whether it is counting down and how many milliseconds remain.
 */
public final class ConnectionState {

    /**
     * How often, in milliseconds, the remaining time is updated.
     */
    public static final long COUNTDOWN_INTERVAL = 1000L;

    private final boolean active;
    private final long remaining;

    public ConnectionState(boolean active) {
        this(active, 0L);
    }

    public ConnectionState(boolean active, long remaining) {
        this.active = active;
        this.remaining = remaining;
    }

    public boolean isActive() {
        return active;
    }

    public long getRemaining() {
        return remaining;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectionState)) {
            return false;
        }
        final ConnectionState other = (ConnectionState) o;
        return active == other.active && remaining == other.remaining;
    }

    @Override
    public int hashCode() {
        return (active ? 31 : 0) + Long.hashCode(remaining);
    }

    @Override
    public String toString() {
        return "ConnectionState{active=" + active + ", remaining=" + remaining + "}";
    }
}

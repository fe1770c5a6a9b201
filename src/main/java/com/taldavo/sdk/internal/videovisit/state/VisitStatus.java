package com.taldavo.sdk.internal.videovisit.state;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

/**
 * The state of the console's visit controls: the visit they are for (its identifier, shown as the
 * conference label), whether the conference is connected, whether the user ever connected, whether
 * the controls can be used, and the network flag they watch.
 */
public final class VisitStatus {

    @Nullable private final String identifier;
    @Nullable private final ObservableBoolean networkUnavailable;
    private final boolean everConnected;
    private final boolean connected;
    private final boolean enabled;

    public VisitStatus(@Nullable String identifier, @Nullable ObservableBoolean networkUnavailable,
                       boolean everConnected, boolean connected, boolean enabled) {
        this.identifier = identifier;
        this.networkUnavailable = networkUnavailable;
        this.everConnected = everConnected;
        this.connected = connected;
        this.enabled = enabled;
    }

    @Nullable
    public String getIdentifier() {
        return identifier;
    }

    public boolean isNetworkUnavailable() {
        return networkUnavailable != null && networkUnavailable.get();
    }

    @Nullable
    public ObservableBoolean getNetworkUnavailable() {
        return networkUnavailable;
    }

    public boolean hasEverConnected() {
        return everConnected;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public VisitStatus withConnected(boolean connected) {
        return new VisitStatus(identifier, networkUnavailable, everConnected || connected, connected, enabled);
    }

    public VisitStatus withEnabled(boolean enabled) {
        return new VisitStatus(identifier, networkUnavailable, everConnected, connected, enabled);
    }

    @Override
    public String toString() {
        return "VisitStatus{identifier=" + identifier + ", connected=" + connected + ", everConnected=" + everConnected
                + ", enabled=" + enabled + ", networkUnavailable=" + isNetworkUnavailable() + "}";
    }
}

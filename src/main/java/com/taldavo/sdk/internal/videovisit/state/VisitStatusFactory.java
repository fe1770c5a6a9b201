package com.taldavo.sdk.internal.videovisit.state;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

/**
 * Makes the states of the console's visit controls.
 */
public final class VisitStatusFactory {

    private VisitStatusFactory() {
    }

    /**
     * Controls for no visit yet: no identifier, not connected, usable.
     */
    public static VisitStatus createDefault() {
        return new VisitStatus(null, null, false, false, true);
    }

    /**
     * Controls for a visit that is about to connect.
     */
    public static VisitStatus create(@Nullable String identifier, @Nullable ObservableBoolean networkUnavailable,
                                     boolean everConnected) {
        return new VisitStatus(identifier, networkUnavailable, everConnected, false, true);
    }
}

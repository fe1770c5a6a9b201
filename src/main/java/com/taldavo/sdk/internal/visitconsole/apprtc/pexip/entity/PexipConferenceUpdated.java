/*
 * Conference status flags read from JSON; a key missing from the payload leaves its boolean false.
 * PexipVideoClient.onConferenceUpdate only logs the event and reads no flag.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipConferenceUpdated {

    @Expose
    @SerializedName("guests_muted")
    private boolean guestsMuted;

    @Expose
    @SerializedName("locked")
    private boolean locked;

    @Expose
    @SerializedName("started")
    private boolean started;

    public boolean isGuestsMuted() {
        return guestsMuted;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isStarted() {
        return started;
    }

}

package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * PexipVideoClient logs this event without reading any of these flags.
 */
public class PexipConferenceUpdated {

    @a_2
    @c_2("guests_muted")
    private boolean guestsMuted;

    @a_2
    @c_2("locked")
    private boolean locked;

    @a_2
    @c_2("started")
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

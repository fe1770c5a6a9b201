package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * Delete events carry only the id; PexipVideoClient removes it from the in-conference set.
 */
public class PexipParticipantUuid {

    @a_2
    @c_2("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }

}

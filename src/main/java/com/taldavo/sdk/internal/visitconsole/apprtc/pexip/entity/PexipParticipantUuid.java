/*
 * Payload of a participant delete event; only its uuid is read, to drop that participant from the
 * tracked set.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipParticipantUuid {

    @Expose
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }

}

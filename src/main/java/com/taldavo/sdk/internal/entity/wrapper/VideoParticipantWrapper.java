package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

import u1.a_2;
import u1.c_2;

/**
 * Payload is one video participant, returned unchanged and null if never set.
 */
public final class VideoParticipantWrapper extends ResourceWrapper<VideoParticipantImpl> {
    @a_2
    @c_2("videoParticipant")
    private VideoParticipantImpl videoParticipant;

    @Override
    public VideoParticipantImpl getPayload() {
        return videoParticipant;
    }
}

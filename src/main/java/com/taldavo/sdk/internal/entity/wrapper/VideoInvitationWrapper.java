package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VideoInvitationImpl;

import u1.a_2;
import u1.c_2;

/**
 * Payload is one video invitation; nothing is defaulted, so null passes straight through.
 */
public final class VideoInvitationWrapper extends ResourceWrapper<VideoInvitationImpl> {
    @a_2
    @c_2("videoInvitation")
    private VideoInvitationImpl videoInvitation;

    @Override
    public VideoInvitationImpl getPayload() {
        return videoInvitation;
    }
}

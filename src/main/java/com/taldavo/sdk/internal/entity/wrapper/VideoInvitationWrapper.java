/*
 * Gson envelope reading a response's "videoInvitation" object as its payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VideoInvitationImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VideoInvitationWrapper extends ResourceWrapper<VideoInvitationImpl> {
    @Expose
    @SerializedName("videoInvitation")
    private VideoInvitationImpl videoInvitation;

    @Override
    public VideoInvitationImpl getPayload() {
        // Null when the response has no "videoInvitation" key.
        return videoInvitation;
    }
}

/*
 * Gson envelope reading a response's "videoParticipant" object as its payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VideoParticipantWrapper extends ResourceWrapper<VideoParticipantImpl> {
    @Expose
    @SerializedName("videoParticipant")
    private VideoParticipantImpl videoParticipant;

    @Override
    public VideoParticipantImpl getPayload() {
        // Null when the response has no "videoParticipant" key.
        return videoParticipant;
    }
}

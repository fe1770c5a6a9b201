package com.taldavo.android.member.entities.participant;

import com.taldavo.android.member.entities.AbsEntityWrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the video participant the server returns when a guest joins or updates their connection.
 */
public class VideoParticipantWrapper extends AbsEntityWrapper<VideoParticipant> {
    @Expose
    @SerializedName("videoParticipant")
    private VideoParticipant videoParticipant;

    public VideoParticipant getVideoParticipant() {
        return videoParticipant;
    }

    @Override
    public VideoParticipant getWrapped() {
        return videoParticipant;
    }
}

/*
 * Gson fills the three fields from one stage entry; PexipVideoClient.onStage receives the list but
 * only logs that it arrived.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipStage {

    @Expose
    @SerializedName("participant_uuid")
    private String participantUuid;

    @Expose
    @SerializedName("stage_index")
    private int stageIndex;

    @Expose
    @SerializedName("vad")
    private int vad;

}

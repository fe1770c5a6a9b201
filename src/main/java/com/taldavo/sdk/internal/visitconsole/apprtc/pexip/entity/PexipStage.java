package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * PexipVideoClient only logs that a stage list arrived.
 */
public class PexipStage {

    @a_2
    @c_2("participant_uuid")
    private String participantUuid;

    @a_2
    @c_2("stage_index")
    private int stageIndex;

    @a_2
    @c_2("vad")
    private int vad;

}

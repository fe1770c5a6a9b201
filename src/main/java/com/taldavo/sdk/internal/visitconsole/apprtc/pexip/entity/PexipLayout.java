package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import java.util.List;

import u1.a_2;
import u1.c_2;

public class PexipLayout {

    @a_2
    @c_2("participants")
    private List<String> participantUuidList;

    @a_2
    @c_2("view")
    private String view;

    /**
     * The main speaker is the first id in the list, or null when the list is missing or empty.
     */
    public String getMainSpeakerParticipantUuid() {
        if (participantUuidList != null && !participantUuidList.isEmpty()) {
            return participantUuidList.get(0);
        } else {
            return null;
        }
    }

    public List<String> getParticipantUuidList() {
        return participantUuidList;
    }

    public String getView() {
        return view;
    }

}

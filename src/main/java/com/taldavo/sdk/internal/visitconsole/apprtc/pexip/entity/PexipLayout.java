/*
 * Layout event with an ordered list of participant UUIDs and a view string; PexipVideoClient uses
 * only the main speaker derived from that list.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipLayout {

    @Expose
    @SerializedName("participants")
    private List<String> participantUuidList;

    @Expose
    @SerializedName("view")
    private String view;

    /**
     * The first UUID is the main speaker, and a null or empty list yields null. Example: [b,a]
     * gives b, [] gives null.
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

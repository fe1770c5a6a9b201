/*
 * Gson-mapped chat message event with origin, payload, type and uuid strings.
 * PexipVideoClient.onMessageReceived only logs that a message arrived and reads none of these
 * fields.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipChatMessage {

    @Expose
    @SerializedName("origin")
    private String origin;

    @Expose
    @SerializedName("payload")
    private String payload;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    public String getOrigin() { return origin; }

    public String getPayload() {
        return payload;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

}

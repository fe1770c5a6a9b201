package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * PexipVideoClient only logs that a message arrived and reads none of these fields.
 */
public class PexipChatMessage {

    @a_2
    @c_2("origin\t")
    private String origin;

    @a_2
    @c_2("payload")
    private String payload;

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("uuid")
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

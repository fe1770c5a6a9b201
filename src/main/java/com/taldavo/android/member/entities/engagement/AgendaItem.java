package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A follow-up of a visit summary: its type ("conv", "enurse", "trackerreminder" or "article") and description.
 */
public class AgendaItem extends AbsEntity {
    public static final AbsParcelableCreator<AgendaItem> CREATOR = new AbsParcelableCreator<>(AgendaItem.class);

    @Expose
    private String type;

    @Expose
    private String desc;

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

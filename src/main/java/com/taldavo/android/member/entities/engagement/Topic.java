/*
 * Holds a visit topic's title and a selected flag from JSON; the flag is the only value the app
 * can change, through setSelected.
 */
package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A topic the member may pick as a reason for the visit.
 */
public class Topic extends AbsEntity {
    public static final AbsParcelableCreator<Topic> CREATOR = new AbsParcelableCreator<>(Topic.class);

    @Expose
    private String title;

    /**
     * False until the JSON or setSelected sets it.
     */
    @Expose
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}

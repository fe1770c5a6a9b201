package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * An allergy or condition the member may mark in their medical history: its term and whether it is selected, and whether the member changed it.
 */
public class MedicalHistoryItem extends AbsEntity {
    public static final AbsParcelableCreator<MedicalHistoryItem> CREATOR = new AbsParcelableCreator<>(MedicalHistoryItem.class);

    @Expose
    private String termId;

    @Expose
    private String name;

    @Expose
    private boolean selected;

    // set when the member changes the selection
    private boolean modified;

    public String getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(final boolean modified) {
        this.modified = modified;
    }
}

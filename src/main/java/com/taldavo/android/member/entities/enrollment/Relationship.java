package com.taldavo.android.member.entities.enrollment;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A relationship to the primary subscriber of a health plan: the value the server stores and its
 * display name.
 */
public class Relationship extends AbsEntity {
    public static final AbsParcelableCreator<Relationship> CREATOR = new AbsParcelableCreator<>(Relationship.class);

    @Expose
    private Integer warehouseValue;

    @Expose
    private String displayName;

    public Relationship() {
        // for Gson
    }

    public Relationship(final int warehouseValue, final String displayName) {
        this.warehouseValue = warehouseValue;
        this.displayName = displayName;
    }

    public Integer getWarehouseValue() {
        return warehouseValue;
    }

    public String getDisplayName() {
        return displayName;
    }
}

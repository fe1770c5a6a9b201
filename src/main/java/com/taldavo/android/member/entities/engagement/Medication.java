/*
 * Carries one medication read from JSON, an Identity and a display name; with no setters, both
 * stay as read.
 */
package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.Identity;

import com.google.gson.annotations.Expose;

/**
 * A medication the member takes.
 */
public class Medication extends AbsEntity {
    public static final AbsParcelableCreator<Medication> CREATOR = new AbsParcelableCreator<>(Medication.class);

    @Expose
    private Identity id;

    @Expose
    private String name;

    /**
     * Null when the JSON omits the id, since the field has no default.
     */
    public Identity getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A prescription of a visit summary: the medication and how to take it.
 */
public class Prescription extends AbsEntity {
    public static final AbsParcelableCreator<Prescription> CREATOR = new AbsParcelableCreator<>(Prescription.class);

    @Expose
    private String desc;

    @Expose
    private String instructions;

    public String getDesc() {
        return desc;
    }

    public String getInstructions() {
        return instructions;
    }
}

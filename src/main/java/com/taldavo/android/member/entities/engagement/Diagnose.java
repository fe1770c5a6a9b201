/*
 * Holds one diagnosis text of a visit summary, filled by Gson from the exposed desc field and
 * rebuilt from a parcel through its CREATOR.
 */
package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A diagnosis of a visit summary.
 */
public class Diagnose extends AbsEntity {
    public static final AbsParcelableCreator<Diagnose> CREATOR = new AbsParcelableCreator<>(Diagnose.class);

    @Expose
    private String desc;

    public String getDesc() {
        return desc;
    }
}

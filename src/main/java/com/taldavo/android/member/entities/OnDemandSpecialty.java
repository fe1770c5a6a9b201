package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * A specialty of a practice that takes visits with the first available provider (on demand).
 */
public class OnDemandSpecialty extends AbsEntity {
    public static final AbsParcelableCreator<OnDemandSpecialty> CREATOR = new AbsParcelableCreator<>(OnDemandSpecialty.class);

    @Expose
    private Identity id;

    public Identity getId() {
        return id;
    }
}

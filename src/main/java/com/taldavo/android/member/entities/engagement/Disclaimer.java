package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A legal disclaimer the member is shown (e.g. the privacy notice of a visit); its type names which legal text to load.
 */
public class Disclaimer extends AbsEntity {
    public static final AbsParcelableCreator<Disclaimer> CREATOR = new AbsParcelableCreator<>(Disclaimer.class);

    @Expose
    private String type;

    public String getType() {
        return type;
    }
}

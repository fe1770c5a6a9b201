package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsHashableEntity;

import com.google.gson.annotations.Expose;

/**
 * A gender identity the member may choose: its key and display text. Equal when the keys are.
 */
public class GenderIdentity extends AbsHashableEntity {
    public static final AbsParcelableCreator<GenderIdentity> CREATOR = new AbsParcelableCreator<>(GenderIdentity.class);

    @Expose
    private String genderKey;

    @Expose
    private String genderText;

    public GenderIdentity() {
        // for Gson
    }

    public GenderIdentity(final String genderKey, final String genderText) {
        this.genderKey = genderKey;
        this.genderText = genderText;
    }

    @Override
    protected Object[] getHashable() {
        return new Object[] {genderKey};
    }

    public String getGenderKey() {
        return genderKey;
    }

    public String getGenderText() {
        return genderText;
    }
}

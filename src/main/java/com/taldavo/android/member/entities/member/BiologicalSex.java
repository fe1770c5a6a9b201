package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A biological sex the member may choose: its key (e.g. MALE) and display text.
 */
public class BiologicalSex extends AbsEntity {
    public static final AbsParcelableCreator<BiologicalSex> CREATOR = new AbsParcelableCreator<>(BiologicalSex.class);

    @Expose
    private String gender;

    @Expose
    private String genderText;

    public BiologicalSex() {
        // for Gson
    }

    public BiologicalSex(final String gender, final String genderText) {
        this.gender = gender;
        this.genderText = genderText;
    }

    /**
     * @return the key, e.g. MALE, FEMALE or UNKNOWN
     */
    public String getGender() {
        return gender;
    }

    public String getGenderText() {
        return genderText;
    }
}

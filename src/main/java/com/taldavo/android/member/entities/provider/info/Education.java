package com.taldavo.android.member.entities.provider.info;

import com.google.gson.annotations.Expose;
import com.taldavo.android.member.entities.AbsEntity;

/**
 * A provider's education, as the server sends it with the provider's details.
 */
public class Education extends AbsEntity {
    public static final AbsParcelableCreator<Education> CREATOR = new AbsParcelableCreator<>(Education.class);

    @Expose
    private String school;

    @Expose
    private int graduationYear;

    public String getSchool() {
        return school;
    }

    public int getGraduationYear() {
        return graduationYear;
    }
}

package com.taldavo.android.member.entities.practices;

import com.taldavo.android.member.entities.AbsEntity;

/**
 * A specialty of a practice that offers visits with the first available provider.
 */
public class PracticeSpecialty extends AbsEntity {
    public static final AbsParcelableCreator<PracticeSpecialty> CREATOR = new AbsParcelableCreator<>(PracticeSpecialty.class);
}

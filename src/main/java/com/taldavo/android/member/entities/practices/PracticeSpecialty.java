package com.taldavo.android.member.entities.practices;

import com.taldavo.android.member.entities.OnDemandSpecialty;

/**
 * A specialty of a practice that offers visits with the first available provider: the practice's
 * on-demand specialty as a search of the practice finds it, so it starts the first available visit.
 */
public class PracticeSpecialty extends OnDemandSpecialty {
    public static final AbsParcelableCreator<PracticeSpecialty> CREATOR = new AbsParcelableCreator<>(PracticeSpecialty.class);
}

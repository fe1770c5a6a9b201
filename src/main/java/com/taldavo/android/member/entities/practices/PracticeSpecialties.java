/*
 * Holds the practice specialties that Gson reads from the practiceSpecialties key of a search
 * response.
 */
package com.taldavo.android.member.entities.practices;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The specialties of a practice that match a search.
 */
public class PracticeSpecialties extends AbsEntity {
    public static final AbsParcelableCreator<PracticeSpecialties> CREATOR = new AbsParcelableCreator<>(PracticeSpecialties.class);

    /**
     * Starts empty so a response without the key gives an empty list; the getter returns this same
     * list, so changes made through it change this object.
     */
    @Expose
    private List<PracticeSpecialty> practiceSpecialties = new ArrayList<>();

    public List<PracticeSpecialty> getPracticeSpecialties() {
        return practiceSpecialties;
    }
}

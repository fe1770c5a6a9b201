package com.taldavo.android.member.entities.pharmacies;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The pharmacies found by a search (near a place, or in a city, state or zip code).
 */
public class Pharmacies extends AbsEntity {
    public static final AbsParcelableCreator<Pharmacies> CREATOR = new AbsParcelableCreator<>(Pharmacies.class);

    @Expose
    private List<Pharmacy> pharmacies = new ArrayList<>();

    public List<Pharmacy> getPharmacies() {
        return pharmacies;
    }
}

/*
 * Holds a member's or dependent's health summary read from JSON. The three lists start empty, so
 * absent keys read as no entries, while vitals is a single object.
 */
package com.taldavo.android.member.entities.healthSummary;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.engagement.MedicalHistoryItem;
import com.taldavo.android.member.entities.engagement.Medication;
import com.taldavo.android.member.entities.engagement.Vitals;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's (or dependent's) health summary: conditions, allergies, medications and vitals.
 */
public class HealthSummary extends AbsEntity {
    public static final AbsParcelableCreator<HealthSummary> CREATOR = new AbsParcelableCreator<>(HealthSummary.class);

    @Expose
    private List<MedicalHistoryItem> conditions = new ArrayList<>();

    @Expose
    private List<MedicalHistoryItem> allergies = new ArrayList<>();

    @Expose
    private List<Medication> medications = new ArrayList<>();

    /**
     * Unlike the lists, starts null and stays null when the JSON has no vitals, so callers of
     * getVitals must check for it.
     */
    @Expose
    private Vitals vitals;

    /**
     * The list getters return the stored lists themselves, so changes made through them alter this
     * summary.
     */
    public List<MedicalHistoryItem> getConditions() {
        return conditions;
    }

    public List<MedicalHistoryItem> getAllergies() {
        return allergies;
    }

    public List<Medication> getMedications() {
        return medications;
    }

    public Vitals getVitals() {
        return vitals;
    }
}

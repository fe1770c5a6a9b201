/*
 * Holds a visit intake's triage questions as strings read from JSON, starting from an empty list.
 */
package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The triage questions of a visit's intake.
 */
public class Intake extends AbsEntity {
    public static final AbsParcelableCreator<Intake> CREATOR = new AbsParcelableCreator<>(Intake.class);

    @Expose
    private List<String> questions = new ArrayList<>();

    public List<String> getQuestions() {
        // Returns the stored list itself, not a copy, so a caller's edits change this intake.
        return questions;
    }
}

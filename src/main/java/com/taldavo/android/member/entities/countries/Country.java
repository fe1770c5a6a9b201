package com.taldavo.android.member.entities.countries;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.states.State;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A country the app serves, with its states.
 */
public class Country extends AbsEntity {
    public static final AbsParcelableCreator<Country> CREATOR = new AbsParcelableCreator<>(Country.class);

    @Expose
    private String code;

    @Expose
    private String name;

    @Expose
    private List<State> states = new ArrayList<>();

    public Country() {
        // for Gson
    }

    /**
     * A country entry with only a name, e.g. the prompt row of a country list.
     *
     * @param name the text shown for the entry
     */
    public Country(final String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<State> getStates() {
        return states;
    }
}

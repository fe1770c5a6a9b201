package com.taldavo.android.member.entities.states;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A state (or province) of a country: its code and name, whether members may have their legal
 * residence there, and its prescription rules for visits.
 */
public class State extends AbsEntity {
    public static final AbsParcelableCreator<State> CREATOR = new AbsParcelableCreator<>(State.class);

    @Expose
    private String code;

    @Expose
    private String name;

    @Expose
    private boolean legalResidence;

    @Expose
    private String formularyActiveMessage;

    @Expose
    private boolean unsupportedRxForPhoneVisits;

    public State() {
        // for Gson
    }

    /**
     * A state entry with only a name, e.g. the prompt row of a state list.
     *
     * @param name the text shown for the entry
     */
    public State(final String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * @return true if members may have their legal residence in this state
     */
    public boolean isLegalResidence() {
        return legalResidence;
    }

    /**
     * @return the message to show when the state restricts prescriptions to a formulary, or null
     */
    public String getFormularyActiveMessage() {
        return formularyActiveMessage;
    }

    public boolean isUnsupportedRxForPhoneVisits() {
        return unsupportedRxForPhoneVisits;
    }
}

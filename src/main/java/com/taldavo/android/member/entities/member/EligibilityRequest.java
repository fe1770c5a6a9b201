package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A health plan eligibility check the server started; its id lets enrollment go on once the check
 * is done.
 */
public class EligibilityRequest extends AbsEntity {
    public static final AbsParcelableCreator<EligibilityRequest> CREATOR = new AbsParcelableCreator<>(EligibilityRequest.class);

    @Expose
    private String eligibilityRequestId;

    public String getEligibilityRequestId() {
        return eligibilityRequestId;
    }
}

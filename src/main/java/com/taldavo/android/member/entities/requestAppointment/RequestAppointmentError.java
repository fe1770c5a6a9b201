package com.taldavo.android.member.entities.requestAppointment;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * Why an appointment request was refused, as a message to show the member.
 */
public class RequestAppointmentError extends AbsEntity {
    public static final AbsParcelableCreator<RequestAppointmentError> CREATOR = new AbsParcelableCreator<>(RequestAppointmentError.class);

    @Expose
    private String schedError;

    public String getSchedError() {
        return schedError;
    }
}

package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * Whether the member is ready for an appointment, and whether the device passed the tech check.
 */
public class AppointmentReadiness extends AbsEntity {
    public static final AbsParcelableCreator<AppointmentReadiness> CREATOR = new AbsParcelableCreator<>(AppointmentReadiness.class);

    @Expose
    private boolean readyForAppointment;

    @Expose
    private boolean techCheckReady;

    public boolean getReadyForAppointment() {
        return readyForAppointment;
    }

    public boolean isTechCheckReady() {
        return techCheckReady;
    }
}

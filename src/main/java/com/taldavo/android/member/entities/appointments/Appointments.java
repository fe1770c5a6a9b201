package com.taldavo.android.member.entities.appointments;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.appointment.Appointment;

import com.google.gson.annotations.Expose;

/**
 * The member's upcoming appointments, with the server time they were read at.
 */
public class Appointments extends AbsEntity {
    public static final AbsParcelableCreator<Appointments> CREATOR = new AbsParcelableCreator<>(Appointments.class);

    @Expose
    private Appointment[] appointments = new Appointment[0];

    // milliseconds since the epoch
    @Expose
    private long timestamp;

    public Appointment[] getAppointments() {
        return appointments;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

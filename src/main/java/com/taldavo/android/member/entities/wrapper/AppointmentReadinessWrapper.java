package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.google.gson.annotations.Expose;

public class AppointmentReadinessWrapper extends AbsEntityWrapper<AppointmentReadiness> {
    @Expose
    private AppointmentReadiness appointmentReadiness;

    public AppointmentReadiness getAppointmentReadiness() {
        return appointmentReadiness;
    }

    public void setAppointmentReadiness(AppointmentReadiness appointmentReadiness) {
        this.appointmentReadiness = appointmentReadiness;
    }

    @Override
    public AppointmentReadiness getWrapped() {
        return appointmentReadiness;
    }

}

/*
 * Unwraps the single appointment sent under the key "appointment" so that ResourceWrapper code can
 * reach it as the payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppointmentWrapper extends ResourceWrapper<AppointmentImpl> {
    @Expose
    @SerializedName("appointment")
    private AppointmentImpl appointment;

    @Override
    public AppointmentImpl getPayload() {
        // Returned as read. The consumer is only set once inflate is called on the appointment.
        return appointment;
    }
}

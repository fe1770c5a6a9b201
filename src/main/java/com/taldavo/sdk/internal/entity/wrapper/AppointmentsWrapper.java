/*
 * Unwraps the appointment list sent under the key "appointments" and hands it out as the
 * ResourceWrapper payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppointmentsWrapper extends ResourceWrapper<List<? extends AppointmentImpl>> {
    @Expose
    @SerializedName("appointments")
    private List<AppointmentImpl> appointments;

    /**
     * The override narrows the base class's wildcard list type to List<AppointmentImpl>, a
     * covariant return that Java allows.
     */
    @Override
    public List<AppointmentImpl> getPayload() {
        return appointments;
    }
}

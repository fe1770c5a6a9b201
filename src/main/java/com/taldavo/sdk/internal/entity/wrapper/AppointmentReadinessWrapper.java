/*
 * Unwraps the JSON object under the key "appointmentReadiness" into an AppointmentReadinessImpl
 * for the generic ResourceWrapper handling.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppointmentReadinessWrapper extends ResourceWrapper<AppointmentReadinessImpl> {
    @Expose
    @SerializedName("appointmentReadiness")
    private AppointmentReadinessImpl appointmentReadiness;

    @Override
    public AppointmentReadinessImpl getPayload() {
        // The object as Gson read it, or null when the key was absent.
        return appointmentReadiness;
    }
}

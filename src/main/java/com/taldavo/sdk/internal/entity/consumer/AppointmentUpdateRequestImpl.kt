/*
 * Carries an appointment and an optional initiator override phone number for an appointment
 * update. Only the phone number is annotated for Gson. The appointment is kept as a plain field
 * that callers set and read back, restricted to AppointmentImpl by the cast in its setter.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.AppointmentUpdateRequest
import com.taldavo.sdk.entity.visit.Appointment
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Implementation class for an appointment update request
 */
class AppointmentUpdateRequestImpl : AbsSDKEntity(), AppointmentUpdateRequest {

    private var appointment: AppointmentImpl? = null

    @Expose
    @SerializedName("initiatorOverridePhoneNumber")
    private var initiatorOverridePhoneNumber: String? = null

    override fun getAppointment(): Appointment? {
        return this.appointment
    }

    override fun setAppointment(appointment: Appointment?) {
        // Accepts only AppointmentImpl or null; any other Appointment type throws here because the
        // cast is to AppointmentImpl.
        this.appointment = appointment as AppointmentImpl?
    }

    override fun getInitiatorOverridePhoneNumber(): String? {
        return this.initiatorOverridePhoneNumber
    }

    override fun setInitiatorOverridePhoneNumber(number: String?) {
        this.initiatorOverridePhoneNumber = number
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AppointmentUpdateRequestImpl::class.java)
    }
}

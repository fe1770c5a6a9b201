package com.taldavo.sdk.entity.provider

import com.taldavo.sdk.entity.SDKEntity
import java.util.Date

/**
 * A provider with the times free for an appointment.
 */
interface AvailableProvider : SDKEntity {
    val providerInfo: ProviderInfo

    fun getAvailableAppointmentTimeSlots(): List<Date>
}

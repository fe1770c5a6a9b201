/*
 * Pairs a provider summary with the appointment slots it still has open, both filled by Gson from
 * JSON. Slots are kept as raw strings and only turned into Date values when read.
 */
package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.AvailableProvider
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.util.DateFormatter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class AvailableProviderImpl : AbsSDKEntity(), AvailableProvider {

    @Expose
    @SerializedName("providerSearchResult")
    override val providerInfo = ProviderInfoImpl()

    @Expose
    @SerializedName("availableAppointmentTimeSlots")
    private var availableAppointmentTimeSlots: MutableList<String> = mutableListOf()

    /**
     * Builds a fresh list on every call, parsing each string with DateFormatter.parse in the
     * stored order; an empty slot list gives an empty result.
     */
    override fun getAvailableAppointmentTimeSlots(): List<Date> = mutableListOf<Date>().apply {
        for (s in availableAppointmentTimeSlots) {
            add(DateFormatter.parse(s))
        }
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AvailableProviderImpl::class.java)
    }
}

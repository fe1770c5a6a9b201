package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.AvailableProvider
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.util.DateFormatter
import u1.c_2
import java.util.Date

class AvailableProviderImpl : AbsSDKEntity(), AvailableProvider {

    @u1.a_2
    @c_2("providerSearchResult")
    override val providerInfo = ProviderInfoImpl()

    /**
     * The times are kept as raw strings and turned into dates only when read.
     */
    @u1.a_2
    @c_2("availableAppointmentTimeSlots")
    private var availableAppointmentTimeSlots: MutableList<String> = mutableListOf()

    /**
     * The strings are parsed again on every call into a new list, in the same order. No slots
     * gives an empty list.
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

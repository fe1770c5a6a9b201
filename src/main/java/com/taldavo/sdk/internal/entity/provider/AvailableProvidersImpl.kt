/*
 * Wraps a list of available providers together with the date they refer to, as read from JSON. The
 * date stays a raw string and is parsed with DateFormatter.parse on each read of date, so nothing
 * is cached.
 */
package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.AvailableProviders
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.util.DateFormatter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class AvailableProvidersImpl : AbsSDKEntity(), AvailableProviders {

    @Expose
    @SerializedName("futureAvailableProviders")
    override var availableProviders: List<AvailableProviderImpl>? = null
        /**
         * Only Gson sets this, by reflection; it stays null when futureAvailableProviders is
         * absent.
         */
        private set
    @Expose
    @SerializedName("date")
    private val rawDate: String = ""

    override val date: Date?
        get() = DateFormatter.parse(rawDate)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AvailableProvidersImpl::class.java)
    }
}

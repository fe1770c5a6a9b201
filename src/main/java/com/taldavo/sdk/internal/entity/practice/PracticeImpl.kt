/*
 * Extends PracticeInfoImpl with the fields of a full practice: payment rules for scheduled visits,
 * rank, contact details, hours, welcome text and display switches. The external URL is kept as a
 * string for Gson and is converted to and from android.net.Uri only through getExternalURL and
 * setExternalURL.
 */
package com.taldavo.sdk.internal.entity.practice

import android.net.Uri
import com.taldavo.sdk.entity.practice.Practice
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class PracticeImpl : PracticeInfoImpl(), Practice {

    @Expose @SerializedName("paymentRequiredForScheduledVisits") override val isPaymentRequiredForScheduledVisits: Boolean = false
    @Expose @SerializedName("paymentRequiredForScheduledVisitsText") override val paymentRequiredForScheduledVisitsText: String? = null
    @Expose @SerializedName("rank") override val rank: Int = 0
    @Expose @SerializedName("sourceId") override val sourceId: String? = null
    /**
     * The JSON key hasOnDemandSpecialties feeds hasFirstAvailableConfigurations.
     */
    @Expose @SerializedName("hasOnDemandSpecialties") override val hasFirstAvailableConfigurations: Boolean = false
    @Expose @SerializedName("externalURL") private var externalURL: String? = null
    @Expose @SerializedName("address") override val address: AddressImpl? = null
    @Expose @SerializedName("phone") override val phone: String? = null
    @Expose @SerializedName("formattedPhone") override val formattedPhone: String? = null
    @Expose @SerializedName("fax") override val fax: String? = null
    @Expose @SerializedName("hours") override val hours: String? = null
    @Expose @SerializedName("welcomeMessage") override val welcomeMessage: String? = null
    @Expose @SerializedName("showAvailableNow") override val isShowAvailableNow: Boolean = false
    @Expose @SerializedName("showScheduling") override val isShowScheduling: Boolean = false
    /**
     * Mutable, and starts as an empty string rather than null.
     */
    @Expose @SerializedName("externalNotification") override var externalNotification: String? = ""

    override fun getExternalURL(): Uri? {
        // Stored text that is null or empty returns null instead of an empty Uri. Any other text
        // goes through Uri.parse.
        return if (externalURL.isNullOrEmpty()) {
            null
        } else Uri.parse(externalURL)
    }

    override fun setExternalURL(uri: Uri?) {
        // A null Uri clears the field. Setting Uri.parse("") stores "", which the getter then
        // reports as null.
        externalURL = if (uri == null) {
            null
        } else uri.toString()
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticeImpl::class.java)
    }
}

package com.taldavo.sdk.internal.entity.practice

import android.net.Uri
import com.taldavo.sdk.entity.practice.Practice
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import u1.a_2
import u1.c_2

internal open class PracticeImpl : PracticeInfoImpl(), Practice {

    @a_2 @c_2("paymentRequiredForScheduledVisits") override val isPaymentRequiredForScheduledVisits: Boolean = false
    @a_2 @c_2("paymentRequiredForScheduledVisitsText") override val paymentRequiredForScheduledVisitsText: String? = null
    @a_2 @c_2("rank") override val rank: Int = 0
    @a_2 @c_2("sourceId") override val sourceId: String? = null
    @a_2 @c_2("hasOnDemandSpecialties") override val hasFirstAvailableConfigurations: Boolean = false
    /**
     * Stored as a string; the Uri form is built on each getExternalURL call.
     */
    @a_2 @c_2("externalURL") private var externalURL: String? = null
    @a_2 @c_2("address") override val address: AddressImpl? = null
    @a_2 @c_2("phone") override val phone: String? = null
    @a_2 @c_2("formattedPhone") override val formattedPhone: String? = null
    @a_2 @c_2("fax") override val fax: String? = null
    @a_2 @c_2("hours") override val hours: String? = null
    @a_2 @c_2("welcomeMessage") override val welcomeMessage: String? = null
    @a_2 @c_2("showAvailableNow") override val isShowAvailableNow: Boolean = false
    @a_2 @c_2("showScheduling") override val isShowScheduling: Boolean = false
    /**
     * Defaults to an empty string, unlike the other nullable strings here.
     */
    @a_2 @c_2("externalNotification") override var externalNotification: String? = ""

    override fun getExternalURL(): Uri? {
        // Null or empty text yields null rather than an empty Uri.
        return if (externalURL.isNullOrEmpty()) {
            null
        } else Uri.parse(externalURL)
    }

    override fun setExternalURL(uri: Uri?) {
        // Passing null clears the field, so a later get returns null; a Uri round-trips via
        // toString.
        externalURL = if (uri == null) {
            null
        } else uri.toString()
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticeImpl::class.java)
    }
}

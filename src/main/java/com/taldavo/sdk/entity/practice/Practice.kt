package com.taldavo.sdk.entity.practice

import android.net.Uri
import com.taldavo.sdk.entity.Address

/**
 * A practice with its contact details and visit options.
 */
interface Practice : PracticeInfo {
    val isPaymentRequiredForScheduledVisits: Boolean
    val paymentRequiredForScheduledVisitsText: String?
    val rank: Int
    val sourceId: String?
    val hasFirstAvailableConfigurations: Boolean
    val address: Address?
    val phone: String?
    val formattedPhone: String?
    val fax: String?
    val hours: String?
    val welcomeMessage: String?
    val isShowAvailableNow: Boolean
    val isShowScheduling: Boolean
    var externalNotification: String?

    /**
     * The site of an external practice, or null.
     */
    fun getExternalURL(): Uri?
    fun setExternalURL(uri: Uri?)
}

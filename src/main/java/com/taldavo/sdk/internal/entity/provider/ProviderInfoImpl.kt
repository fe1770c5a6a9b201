/*
 * Holds a provider's summary on top of the account data from AccountImpl: rating, waiting room
 * count, practice, specialty, gender and image flags, all filled by Gson from JSON. Some fields
 * are stored under one name and exposed under another, such as genderEnum as gender and practice
 * as practiceInfo. The image URL is built from the inherited logo link plus a size parameter, and
 * the hasImage flag gates it.
 */
package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.ProviderInfo
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AccountImpl
import com.taldavo.sdk.internal.entity.practice.PracticeInfoImpl
import com.taldavo.sdk.internal.util.Logger
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An `ProviderInfoImpl` implements [ProviderInfo] to expose an provider's brief
 * set of metadata.
 */
open class ProviderInfoImpl : AccountImpl(), ProviderInfo {

    @Expose
    @SerializedName("practice")
    private var practice: PracticeInfoImpl? = null
    @Expose
    @SerializedName("rating")
    override val rating: Int = 0
    @Expose
    @SerializedName("waitingRoomCount")
    override val waitingRoomCount: Int = 0
    @Expose
    @SerializedName("sourceId")
    override val sourceId: String? = null
    @Expose
    @SerializedName("hasImage")
    override val hasImage: Boolean = false
    @Expose
    @SerializedName("localizedGenderDisplayName")
    override val localizedGenderName: String? = null
    @Expose
    @SerializedName("isNTN")
    override val isNTN: Boolean = false
    /**
     * These defaults apply only when the JSON omits the key: visibility reads OFFLINE, specialty
     * an empty ProviderTypeImpl and gender UNKNOWN.
     */
    @Expose
    @SerializedName("visibility")
    override val visibility: String = "OFFLINE"
    @Expose
    @SerializedName("specialty")
    override val specialty: ProviderTypeImpl = ProviderTypeImpl()
    @Expose
    @SerializedName("genderEnum")
    private val genderEnum: String = "UNKNOWN"
    override val gender: String
        get() = genderEnum

    override val practiceInfo: PracticeInfoImpl?
        get() = practice

    /**
     * @return true if this Provider has an image; otherwise false.
     */
    override fun hasImage(): Boolean {
        return hasImage
    }

    override fun getImageUrl(size: String): String? {
        // Checks the flag before the link, so a logo link that is present is still ignored when
        // hasImage is false.
        if (!hasImage()) {
            Logger.log(TAG, "Provider has no image. Consider using hasImage() method to check before this call.")
            return null
        }

        val l = getLink("logo")

        // Appends the size with "&" rather than "?", so a url of ".../logo?x=1" with size SMALL
        // gives ".../logo?x=1&size=SMALL"; no logo link gives null.
        return if (l != null) l.url + "&size=" + size else null
    }

    companion object {
        private val TAG = ProviderInfo::class.simpleName

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ProviderInfoImpl::class.java)
    }
}

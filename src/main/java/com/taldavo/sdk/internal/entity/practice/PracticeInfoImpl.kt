/*
 * Holds a practice's summary as Gson fills it from JSON. Each field is mapped to a JSON key and
 * keeps its initializer when that key is absent. Gson sets fields by reflection, so val does not
 * stop it from writing them. Most accessors return a stored field directly. Image lookup is the
 * one path with logic: it turns an image type into a link name, logs when no image applies, posts
 * a LinkCheck event and then resolves the link inherited from AbsIdEntity. hasCardOverlay is not
 * stored but derived from that same link set.
 */
package com.taldavo.sdk.internal.entity.practice

import android.text.TextUtils
import com.taldavo.sdk.entity.VisitModality
import com.taldavo.sdk.entity.practice.PracticeInfo
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.VisitModalityImpl
import com.taldavo.sdk.internal.util.DateFormatter
import com.taldavo.sdk.internal.util.Logger
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An `PracticeInfoImpl` implements [PracticeInfo] to expose a practice's brief
 * set of metadata.
 */
open class PracticeInfoImpl : AbsIdEntity(), PracticeInfo {

    @SerializedName("hasLogo")
    @Expose
    override val hasLogo: Boolean = false
    @SerializedName("hasSmallLogo")
    @Expose
    override val hasSmallLogo: Boolean = false
    @Expose
    @SerializedName("availableModalities")
    private var availableModalities: Set<VisitModalityImpl>? = null
    @Expose
    @SerializedName("hideCancelAppointmentLink")
    private var hideCancelAppointmentLink: Boolean = false
    @SerializedName("hideProviderVisitCostEstimate")
    private var hideProviderVisitCostEstimate: Boolean = false
    @Expose
    @SerializedName("subCategoryId")
    private var subCategoryId: Id? = null
    @Expose
    @SerializedName("subCategoryIds")
    private var subCategoryIds: List<Id>? = null

    @Expose
    @SerializedName("externalPractice")
    override var isExternal: Boolean = false

    @Expose
    @SerializedName("name")
    override val name: String = ""
    @Expose
    @SerializedName("practiceType")
    override val practiceType: String = ""
    @Expose
    @SerializedName("specialty")
    private val specialty: String = ""
    @Expose
    @SerializedName("specialtyColor")
    private val specialtyColor: String = ""
    @Expose
    @SerializedName("subtitle")
    override val subtitle: String = ""
    @Expose
    @SerializedName("deviceIntegrationMode")
    override val deviceIntegrationMode: String = ""

    /**
     * True whenever a link named cardOverlay exists; unlike hasLogo and hasSmallLogo, no JSON flag
     * lies behind it.
     */
    override val hasCardOverlay: Boolean
        get() = getLink("cardOverlay") != null

    override fun hasSmallLogo(): Boolean {
        return hasSmallLogo
    }

    fun getSubCategoryIds(): List<Id>? = subCategoryIds

    override fun getImageUrl(type: String): String? {
        // Starts as the "no image" message and is cleared only when a known type's flag is set, so
        // a known type whose flag is false still logs.
        var errorMsg: String? =
            String.format("This practice does not have an image of type:$type")
        // Maps the public type to a link name. For example, LOGO_SMALL with hasSmallLogo true
        // gives smallLogo, while an unknown type or an unset flag gives null.
        val linkType: String? = when (type) {
            "LOGO_SMALL" -> {
                if (!hasSmallLogo) {
                    null
                } else {
                    errorMsg = null
                    "smallLogo"
                }
            }
            "LOGO_LARGE" -> {
                if (!hasLogo) {
                    null
                } else {
                    errorMsg = null
                    "logo"
                }
            }
            "CARD_OVERLAY" -> {
                if (!hasCardOverlay) {
                    null
                } else {
                    errorMsg = null
                    "cardOverlay"
                }
            }
            else -> {
                // Replaces the default message, so an unknown type such as FOO logs as
                // unrecognized rather than as a missing image.
                errorMsg =
                    String.format("The type of image:`$type` is not recognized", type)
                null
            }
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.log(TAG, errorMsg!!)
        }

        // Runs on every call, including calls where linkType is null.
        DateFormatter.post(DateFormatter.LinkCheck(this, linkType))
        val link = getLink(linkType)
        // Null when no link was found; otherwise the link's url as stored.
        return link?.url
    }

    override fun isHideCancelAppointmentLink(): Boolean {
        return hideCancelAppointmentLink
    }

    override fun isHideProviderVisitCostEstimate(): Boolean {
        return hideProviderVisitCostEstimate
    }

    override fun getSpecialityName(): String {
        return specialty
    }

    override fun getSpecialityColor(): String {
        return specialtyColor
    }

    override fun getVisitModalities(): Set<VisitModality>? = availableModalities

    companion object {
        private val TAG = Companion::class.simpleName

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticeInfoImpl::class.java)
    }
}

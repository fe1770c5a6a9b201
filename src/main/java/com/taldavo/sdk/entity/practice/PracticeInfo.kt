package com.taldavo.sdk.entity.practice

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.VisitModality

/**
 * Basic details of a practice.
 */
interface PracticeInfo : SDKEntity {
    val name: String
    val practiceType: String
    val subtitle: String
    val deviceIntegrationMode: String
    val isExternal: Boolean
    val hasLogo: Boolean
    val hasSmallLogo: Boolean

    /**
     * Method form of the property. It always returns the same value.
     */
    fun hasSmallLogo(): Boolean = hasSmallLogo
    val hasCardOverlay: Boolean

    /**
     * @param type "LOGO_SMALL", "LOGO_LARGE" or "CARD_OVERLAY"
     * @return the image url, or null when the practice has no image of that type
     */
    fun getImageUrl(type: String): String?
    fun isHideCancelAppointmentLink(): Boolean
    fun isHideProviderVisitCostEstimate(): Boolean
    fun getSpecialityName(): String
    fun getSpecialityColor(): String
    fun getVisitModalities(): Set<VisitModality>?
}

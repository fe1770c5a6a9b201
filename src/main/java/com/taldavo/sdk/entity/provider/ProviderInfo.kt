package com.taldavo.sdk.entity.provider

import com.taldavo.sdk.entity.Account
import com.taldavo.sdk.entity.practice.PracticeInfo

interface ProviderInfo : Account {
    /**
     * Indicates the provider type
     */
    val specialty: ProviderType
    val gender: String

    /**
     * Provides a localized, displayable name for the provider's gender.
     */
    val localizedGenderName: String?
    val rating: Int
    val isNTN: Boolean

    val waitingRoomCount: Int
    val sourceId: String?

    fun getImageUrl(size: String): String?
    val hasImage: Boolean
    /**
     * Method form of the property. It always returns the same value.
     */
    fun hasImage(): Boolean = hasImage

    val practiceInfo: PracticeInfo?
    val visibility: String
}

/*
 * Holds the switches for first-available visits: whether each intake step (condition, allergies,
 * medications, vitals) is enabled, and whether providers are available. Every flag defaults to
 * false, so a missing key reads as disabled or unavailable.
 */
package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class FirstAvailableConfigurationImpl : AbsIdEntity(), FirstAvailableConfiguration {

    @Expose @SerializedName("intakeConditionEnabled") override val isIntakeConditionEnabled: Boolean = false
    @Expose @SerializedName("intakeAllergiesEnabled") override val isIntakeAllergiesEnabled: Boolean = false
    @Expose @SerializedName("intakeMedicationsEnabled") override val isIntakeMedicationsEnabled: Boolean = false
    @Expose @SerializedName("intakeVitalsEnabled") override val isIntakeVitalsEnabled: Boolean = false
    /**
     * The JSON key providersAvailable maps to areProvidersAvailable, while the other keys drop the
     * is prefix.
     */
    @Expose @SerializedName("providersAvailable") override val areProvidersAvailable: Boolean = false

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(FirstAvailableConfigurationImpl::class.java)
    }
}

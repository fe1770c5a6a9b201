package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

/**
 * Every flag defaults to false, so an absent value reads as disabled or unavailable.
 */
internal open class FirstAvailableConfigurationImpl : AbsIdEntity(), FirstAvailableConfiguration {

    @a_2 @c_2("intakeConditionEnabled") override val isIntakeConditionEnabled: Boolean = false
    @a_2 @c_2("intakeAllergiesEnabled") override val isIntakeAllergiesEnabled: Boolean = false
    @a_2 @c_2("intakeMedicationsEnabled") override val isIntakeMedicationsEnabled: Boolean = false
    @a_2 @c_2("intakeVitalsEnabled") override val isIntakeVitalsEnabled: Boolean = false
    @a_2 @c_2("providersAvailable") override val areProvidersAvailable: Boolean = false

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(FirstAvailableConfigurationImpl::class.java)
    }
}

/*
 * Read-only flags saying which intake steps are enabled and whether providers are available.
 */
package com.taldavo.sdk.entity.practice

import com.taldavo.sdk.entity.SDKEntity

interface FirstAvailableConfiguration : SDKEntity {

    val isIntakeAllergiesEnabled: Boolean
    val isIntakeConditionEnabled: Boolean
    val isIntakeMedicationsEnabled: Boolean
    val isIntakeVitalsEnabled: Boolean
    val areProvidersAvailable: Boolean

    /**
     * Call-style alias whose default reads the property, so implementers supply only the property.
     */
    fun areProvidersAvailable(): Boolean = areProvidersAvailable
}

package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.health.Allergy
import com.taldavo.sdk.entity.health.Condition
import com.taldavo.sdk.entity.health.ConsumerHealthItem

/**
 * What the consumer told about their health before a visit.
 */
interface Intake : SDKEntity {
    val conditions: List<Condition>
    val allergies: List<Allergy>
    val medications: List<ConsumerHealthItem>
    val topics: List<Topic>
}

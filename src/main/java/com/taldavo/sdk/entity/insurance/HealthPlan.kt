package com.taldavo.sdk.entity.insurance

import com.taldavo.sdk.entity.SDKEntity

interface HealthPlan : SDKEntity {
    val isUsesSuffix: Boolean
    val isFeedControlled: Boolean
    val payerInfo: PayerInfo?
    val name: String
    val qualifier: String

    /**
     * Whether an image of the plan's card can be loaded.
     */
    fun hasCardImage(): Boolean
}

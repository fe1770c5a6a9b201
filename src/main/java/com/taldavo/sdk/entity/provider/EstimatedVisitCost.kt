package com.taldavo.sdk.entity.provider

import com.taldavo.sdk.entity.SDKEntity

/**
 * What a visit with a provider is expected to cost.
 */
interface EstimatedVisitCost : SDKEntity {
    val cost: Double
    val formattedCost: String
    val extensionCost: Double
    val formattedExtensionCost: String
    val currencyCode: String
    val isDeferredBillingSupported: Boolean
}

package com.taldavo.sdk.entity.insurance

import com.taldavo.sdk.entity.SDKEntity

/**
 * How the consumer is related to the primary subscriber of a health plan.
 */
interface Relationship : SDKEntity {
    val localizedDisplayName: String?
    val name: String?
    val value: Int
    val isPrimarySubscriber: Boolean

    fun isValidForMinor(): Boolean
}

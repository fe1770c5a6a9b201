package com.taldavo.sdk.entity.health

import com.taldavo.sdk.entity.SDKEntity

/**
 * An item of the consumer's health history, asked about during intake.
 */
interface ConsumerHealthItem : SDKEntity {
    val name: String?

    /**
     * Whether the item applies to the consumer now.
     */
    var isCurrent: Boolean
}

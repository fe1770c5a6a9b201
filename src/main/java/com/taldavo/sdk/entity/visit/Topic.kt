package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * A reason for a visit the consumer can pick.
 */
interface Topic : SDKEntity {
    val title: String
    val description: String?
    var isSelected: Boolean
}

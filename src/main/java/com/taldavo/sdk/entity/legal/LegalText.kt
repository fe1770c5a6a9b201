package com.taldavo.sdk.entity.legal

import com.taldavo.sdk.entity.SDKEntity

/**
 * A disclaimer or notice the consumer may have to accept.
 */
interface LegalText : SDKEntity {
    val entityType: String?
    val title: String
    val isRequired: Boolean
    var isAccepted: Boolean
}

package com.taldavo.sdk.entity.health

import com.taldavo.sdk.entity.SDKEntity

/**
 * A coded medical term.
 */
interface Term : SDKEntity {
    val code: String
    val description: String
    val name: String?
}

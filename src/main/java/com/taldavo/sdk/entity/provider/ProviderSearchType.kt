/*
 * Declares a read-only search option pairing a value string with its label.
 */
package com.taldavo.sdk.entity.provider

import com.taldavo.sdk.entity.SDKEntity

interface ProviderSearchType : SDKEntity {
    val value: String
    val label: String
}

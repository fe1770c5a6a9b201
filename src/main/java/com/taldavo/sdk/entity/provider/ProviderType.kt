/*
 * Declares a read-only specialty entity whose only field is a non-null name.
 */
package com.taldavo.sdk.entity.provider

import com.taldavo.sdk.entity.SDKEntity

/**
 * A provider's specialty.
 */
interface ProviderType : SDKEntity {
    val name: String
}

package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * A request to be called back by video when the provider is ready.
 */
interface VideoCallback : SDKEntity {
    var mobilePhoneNumber: String?
}

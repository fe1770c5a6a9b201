package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.SDKEntity

interface GenderIdentity : SDKEntity {
    val genderKey: String
    val genderText: String

    /**
     * The display name, the same as [genderText].
     */
    fun getName(): String?
}

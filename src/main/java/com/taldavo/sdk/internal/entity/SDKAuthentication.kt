/*
 * Authentication result holding a private valid flag, which is false when the JSON omits it, plus
 * href and links from AbsSDKEntity.
 */
package com.taldavo.sdk.internal.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SDKAuthentication : AbsSDKEntity() {

    @Expose
    @SerializedName("valid")
    private var valid: Boolean = false

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(SDKAuthentication::class.java)
    }
}

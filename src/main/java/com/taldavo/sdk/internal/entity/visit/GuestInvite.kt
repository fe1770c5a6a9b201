package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import json.Expose
import json.JsonKey

internal class GuestInvite : AbsSDKEntity() {

    @Expose
    @JsonKey("email")
    val email: String? = null

    @Expose
    @JsonKey("inviter")
    private val inviter: String? = null

    /**
     * True only for the exact, case-sensitive text MEMBER. A null or any other inviter gives
     * false.
     */
    val isInviterMember
        get() = "MEMBER" == inviter

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(GuestInvite::class.java)
    }

}

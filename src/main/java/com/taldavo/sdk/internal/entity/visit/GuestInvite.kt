/*
 * Carries an invited guest's email and who sent the invite, as parsed by Gson.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GuestInvite : AbsSDKEntity() {

    @Expose
    @SerializedName("email")
    val email: String? = null

    @Expose
    @SerializedName("inviter")
    private val inviter: String? = null

    /**
     * True only when inviter is exactly "MEMBER". The check is case-sensitive, and a null inviter
     * gives false.
     */
    val isInviterMember
        get() = "MEMBER" == inviter

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(GuestInvite::class.java)
    }

}

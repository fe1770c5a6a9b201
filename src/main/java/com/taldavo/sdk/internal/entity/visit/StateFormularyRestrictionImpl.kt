/*
 * Holds the state formulary restriction settings that Gson reads from JSON and exposes two of
 * them: whether the formulary is active and whether the restriction is to Otc.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.StateFormularyRestriction
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StateFormularyRestrictionImpl : AbsSDKEntity(),
    StateFormularyRestriction {
    /**
     * Both flags default to false, so a response missing either key reads as inactive and not
     * restricted to Otc.
     */
    @SerializedName(value = "isStateFormularyActive")
    @Expose
    private var stateFormularyActive: Boolean = false

    @SerializedName(value = "isRestrictedToOtc")
    @Expose
    private var restrictedToOtc: Boolean = false

    @SerializedName(value = "providerRestrictionMsgResource")
    @Expose
    private var providerRestrictionMsg: String? = null

    @SerializedName(value = "memberRestrictionMsgResource")
    @Expose
    private var memberRestrictionMsg: String? = null

    override fun isRestrictedToOtc(): Boolean = restrictedToOtc

    override fun isStateFormularyActive(): Boolean = stateFormularyActive

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(StateFormularyRestrictionImpl::class.java)
    }
}

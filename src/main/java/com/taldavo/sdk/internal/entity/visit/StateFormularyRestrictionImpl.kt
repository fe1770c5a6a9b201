package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.StateFormularyRestriction
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

/**
 * Both flags default to false, so a restriction missing them reads as inactive and not limited to
 * OTC.
 */
internal class StateFormularyRestrictionImpl : AbsSDKEntity(),
    StateFormularyRestriction {
    @c_2(value = "isStateFormularyActive")
    @a_2
    private var stateFormularyActive: Boolean = false

    @c_2(value = "isRestrictedToOtc")
    @a_2
    private var restrictedToOtc: Boolean = false

    /**
     * Both message fields start null and have no accessors in this class.
     */
    @c_2(value = "providerRestrictionMsgResource")
    @a_2
    private var providerRestrictionMsg: String? = null

    @c_2(value = "memberRestrictionMsgResource")
    @a_2
    private var memberRestrictionMsg: String? = null

    override fun isRestrictedToOtc(): Boolean = restrictedToOtc

    override fun isStateFormularyActive(): Boolean = stateFormularyActive

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(StateFormularyRestrictionImpl::class.java)
    }
}

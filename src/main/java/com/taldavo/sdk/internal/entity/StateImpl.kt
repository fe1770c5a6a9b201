/*
 * Represents one state read from JSON: its code, name, optional country and whether it counts as
 * supported for the current location.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.State
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Implementation of [State].
 */
open class StateImpl: AbsHashableEntity(), State {

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<StateImpl> = AbsParcelableEntity.Creator(StateImpl::class.java)
    }

    // region Member Variables
    @Expose @SerializedName("code") private var code: String = ""
    /**
     * Left out of getHashable, which lists only the code, so two states sharing a code but
     * differing in name or country give the same values.
     */
    @Expose @SerializedName("name") private var name: String = ""
    @Expose @SerializedName("country") private var country: CountryImpl? = null
    /**
     * Filled from the JSON key legalResidence and returned by isSupportedForCurrentLocation; stays
     * false when the key is absent.
     */
    @Expose @SerializedName("legalResidence") private var legalResidence: Boolean = false
    // endregion

    // region Getters
    override fun getCode(): String = code

    override fun getName(): String = name

    override fun getCountry(): CountryImpl? = country

    override fun isSupportedForCurrentLocation(): Boolean = legalResidence
    // endregion

    // region Overrides
    override fun getHashable(): Array<Any?> = arrayOf(getCode())
    // endregion
}

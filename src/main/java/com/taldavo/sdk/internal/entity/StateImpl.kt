package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.State
import u1.a_2
import u1.c_2

/**
 * Implementation of [State].
 */
internal open class StateImpl: AbsHashableEntity(), State {

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<StateImpl> = AbsParcelableEntity.Creator(StateImpl::class.java)
    }

    // region Member Variables
    @a_2 @c_2("code") private var code: String = ""
    /**
     * code and name default to "" so the getters return non-null when unset. Only code goes into
     * getHashable, so states sharing a code hash alike whatever their name or country.
     */
    @a_2 @c_2("name") private var name: String = ""
    @a_2 @c_2("country") private var country: CountryImpl? = null
    @a_2 @c_2("legalResidence") private var legalResidence: Boolean = false
    // endregion

    // region Getters
    override fun getCode(): String = code

    override fun getName(): String = name

    override fun getCountry(): CountryImpl? = country

    /**
     * Returns the legalResidence field, unchanged.
     */
    override fun isSupportedForCurrentLocation(): Boolean = legalResidence
    // endregion

    // region Overrides
    override fun getHashable(): Array<Any?> = arrayOf(getCode())
    // endregion
}

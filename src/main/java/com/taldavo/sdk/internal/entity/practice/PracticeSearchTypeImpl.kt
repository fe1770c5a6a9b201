package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.PracticeSearchType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.c_2

/**
 * The label is kept apart from the type value, so callers can show one and send the other.
 */
class PracticeSearchTypeImpl : AbsSDKEntity(), PracticeSearchType {

    @u1.a_2
    @c_2("searchType")
    private val searchType: String = ""
    @u1.a_2
    @c_2("label")
    override val label: String = ""

    /**
     * The interface's type is the stored searchType value, passed through unchanged.
     */
    override val type: String
        get() = searchType

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticeSearchTypeImpl::class.java)
    }
}

/*
 * Holds one practice search option from JSON: a label for display and a searchType key that the
 * type property exposes. Both default to empty strings when absent, and CREATOR lets Android
 * rebuild the object from a Parcel through the shared AbsParcelableEntity.Creator.
 */
package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.PracticeSearchType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PracticeSearchTypeImpl : AbsSDKEntity(), PracticeSearchType {

    @Expose
    @SerializedName("searchType")
    private val searchType: String = ""
    @Expose
    @SerializedName("label")
    override val label: String = ""

    override val type: String
        get() = searchType

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticeSearchTypeImpl::class.java)
    }
}

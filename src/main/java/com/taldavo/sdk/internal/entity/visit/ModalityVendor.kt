/*
 * Holds only a vendor name parsed by Gson. The field is private with no accessor declared here,
 * and the class travels as a parcelable through CREATOR.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModalityVendor : AbsSDKEntity() {

    @Expose
    @SerializedName("name")
    private val name: String? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ModalityVendor::class.java)
    }

}

/*
 * Account backed by JSON name fields, with identity and equality inherited from AbsIdEntity.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.Account
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class AccountImpl : AbsIdEntity(), Account {

    @Expose
    @SerializedName("firstName")
    override val firstName: String = ""

    @Expose
    @SerializedName("lastName")
    override val lastName: String = ""

    @Expose
    @SerializedName("middleInitial")
    override val middleInitial: String? = null

    @Expose
    @SerializedName("middleName")
    override val middleName: String? = null

    @Expose
    @SerializedName("fullName")
    private var storedFullName: String? = null

    override val fullName: String
        get() = storedFullName ?: "$firstName $lastName"

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AccountImpl::class.java)
    }
}

package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.Account
import u1.a_2
import u1.c_2

internal open class AccountImpl : AbsIdEntity(), Account {

    @a_2
    @c_2("firstName")
    override val firstName: String = ""

    @a_2
    @c_2("lastName")
    override val lastName: String = ""

    @a_2
    @c_2("middleInitial")
    override val middleInitial: String? = null

    @a_2
    @c_2("middleName")
    override val middleName: String? = null

    @a_2
    @c_2("fullName")
    private var storedFullName: String? = null

    /**
     * Falls back to first and last name joined by one space: "A" and "B" give "A B". Middle names
     * are left out.
     */
    override val fullName: String
        get() = storedFullName ?: "$firstName $lastName"

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AccountImpl::class.java)
    }
}

package com.taldavo.sdk.internal.entity.securemessage.detail

import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import u1.a_2
import u1.c_2

open class SecureMessageContactImpl : AbsIdEntity(), SecureMessageContact {

    @a_2
    @c_2("acceptsSecureMessage")
    private var acceptsSecureMessage: Boolean = false

    /**
     * name defaults to "", unlike the nullable name parts below.
     */
    @a_2
    @c_2("name")
    override val name: String = ""

    @a_2
    @c_2("firstName")
    override val firstName: String? = null

    @a_2
    @c_2("middleInitial")
    override val middleInitial: String? = null

    @a_2
    @c_2("lastName")
    override val lastName: String? = null

    open var contactId: Id? = null

    /**
     * Both accessors read the same flag, which is false unless the data sets it.
     */
    override fun acceptsSecureMessage(): Boolean = getAcceptsSecureMessage()

    override fun getAcceptsSecureMessage(): Boolean {
        return acceptsSecureMessage
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(SecureMessageContactImpl::class.java)
    }
}

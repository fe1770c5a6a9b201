/*
 * Contact that a secure message can be addressed to, read from JSON with a display name, name
 * parts and a flag saying whether it accepts secure messages. AddressableMessageDraftImpl takes
 * the contact's encrypted id and name as the draft's recipient.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail

import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class SecureMessageContactImpl : AbsIdEntity(), SecureMessageContact {

    @Expose
    @SerializedName("acceptsSecureMessage")
    private var acceptsSecureMessage: Boolean = false

    /**
     * These are declared val with defaults, so only reflective deserialization can fill them.
     */
    @Expose
    @SerializedName("name")
    override val name: String = ""

    @Expose
    @SerializedName("firstName")
    override val firstName: String? = null

    @Expose
    @SerializedName("middleInitial")
    override val middleInitial: String? = null

    @Expose
    @SerializedName("lastName")
    override val lastName: String? = null

    open var contactId: Id? = null

    /**
     * Both accessors return the same deserialized flag.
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

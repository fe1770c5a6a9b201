/*
 * Draft that can be addressed to a chosen contact, keeping the contact object alongside the
 * recipient id and name held by MessageDraftImpl. Setting a contact goes through updateRecipient,
 * which copies the contact's encrypted id and name into the base draft before storing the contact,
 * so the three values stay in step.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail

import android.content.Context
import com.taldavo.sdk.entity.securemessage.detail.AddressableMessageDraft
import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.SerializedName

open class AddressableMessageDraftImpl(
    context: Context,
    sourceMessage: MessageDetailImpl?,
    action: String,
    allowedTypes: List<String>?,
    maxSizeKb: Int
) : MessageDraftImpl(context, sourceMessage, action, allowedTypes, maxSizeKb, true), AddressableMessageDraft {

    @SerializedName("recipientContact")
    private var recipientContact: SecureMessageContactImpl? = null

    override fun getRecipientContact(): SecureMessageContact? {
        return recipientContact
    }

    /**
     * Afterwards contact, id and name are all null.
     */
    override fun clearRecipientDetails() {
        setRecipientContact(null)
        setRecipientId(null)
        setRecipientName(null)
    }

    override fun setRecipientContact(v: SecureMessageContact?) {
        // Casts to SecureMessageContactImpl. Null passes through and clears the recipient, while
        // other implementations throw ClassCastException.
        updateRecipient(v as SecureMessageContactImpl?)
    }

    private fun updateRecipient(contact: SecureMessageContactImpl?) {
        setRecipientId(contact?.id?.encryptedId)
        setRecipientName(contact?.name)
        recipientContact = contact
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AddressableMessageDraftImpl::class.java)
    }
}

package com.taldavo.sdk.entity.securemessage.detail

/**
 * A draft whose recipient the consumer chooses (a forward or a new message).
 */
interface AddressableMessageDraft : MessageDraft {
    fun getRecipientContact(): SecureMessageContact?
    fun setRecipientContact(v: SecureMessageContact?)
    fun clearRecipientDetails()
}

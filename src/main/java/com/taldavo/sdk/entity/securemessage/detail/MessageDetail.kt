package com.taldavo.sdk.entity.securemessage.detail

import android.text.Spanned
import com.taldavo.sdk.entity.Account
import com.taldavo.sdk.entity.AttachmentReference
import com.taldavo.sdk.entity.securemessage.SecureMessage

/**
 * A secure message with its body, participants and attachments.
 */
interface MessageDetail : SecureMessage {
    fun getSender(): Account?
    fun getRecipients(): List<Account>

    /**
     * The recipients' full names, separated by commas.
     */
    fun getRecipientsNames(): String
    fun getBody(): String?
    fun getBodySpanned(): Spanned?
    fun getAttachmentCount(): Int

    /**
     * The attachments, sorted by name.
     */
    fun getAttachments(): List<AttachmentReference>?
    fun getCanReply(): Boolean

    /**
     * Same value as [getCanReply].
     */
    fun canReply(): Boolean
    fun isThreadOpen(): Boolean
}

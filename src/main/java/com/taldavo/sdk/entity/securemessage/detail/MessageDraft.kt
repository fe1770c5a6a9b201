package com.taldavo.sdk.entity.securemessage.detail

import android.text.Editable
import android.text.Spanned
import com.taldavo.sdk.entity.AttachmentReference
import com.taldavo.sdk.entity.UploadAttachment
import com.taldavo.sdk.entity.securemessage.SecureMessage
import com.taldavo.sdk.exception.AttachmentTooBigException
import com.taldavo.sdk.exception.AttachmentTypeRejectedException
import java.io.IOException

/**
 * A message being written: a reply, a forward or a new message.
 */
interface MessageDraft : SecureMessage {
    fun getBody(): String?
    fun getBodySpanned(): Spanned?

    /**
     * Sets the body from styled text, kept as HTML.
     */
    fun setBody(draft: Editable?)

    /**
     * Sets the body, without leading and trailing blanks.
     */
    fun setBody(body: String?)

    /**
     * The attachments of the message this draft answers or forwards.
     */
    fun getSourceAttachments(): List<AttachmentReference>?

    /**
     * Attaches a file, or removes the attachment when null.
     *
     * @throws AttachmentTypeRejectedException when the file type is not allowed
     * @throws AttachmentTooBigException when the file is larger than allowed
     * @throws IOException when the file cannot be read
     */
    @Throws(AttachmentTypeRejectedException::class, AttachmentTooBigException::class, IOException::class)
    fun setAttachment(attachment: UploadAttachment?)
    fun isAttachHealthSummary(): Boolean
    fun setAttachHealthSummary(v: Boolean)
    fun getRecipientName(): String?
}

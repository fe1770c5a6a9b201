/*
 * Outgoing message draft that can start blank or be seeded from an existing MessageDetailImpl for
 * a reply or forward. When a source message is given, construction copies its sender as the
 * recipient, its topic, a prefixed subject and a quoted body built from a string resource format,
 * plus its attachments if requested. Callers then edit the body, the recipient and one uploaded
 * attachment. setAttachment reads the whole stream and stores it only after the size and type
 * checks pass. The resulting fields are exposed through plain getters for later use.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import com.taldavo.sdk.R
import com.taldavo.sdk.entity.AttachmentReference
import com.taldavo.sdk.entity.UploadAttachment
import com.taldavo.sdk.entity.securemessage.detail.MessageDraft
import com.taldavo.sdk.exception.AttachmentTooBigException
import com.taldavo.sdk.exception.AttachmentTypeRejectedException
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl
import com.taldavo.sdk.internal.entity.FileAttachmentImpl
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl
import com.taldavo.sdk.internal.util.StreamUtil
import java.io.IOException
import java.text.MessageFormat
import java.util.Date

open class MessageDraftImpl(
    context: Context,
    private val sourceMessage: MessageDetailImpl?,
    private val action: String,
    private val allowedTypes: List<String>?,
    private val maxSizeKb: Int,
    withAttachments: Boolean
) : SecureMessageImpl(), MessageDraft {

    /**
     * These strings are loaded here, above the init block, because Kotlin runs initializers in
     * textual order and populateFromSource needs them.
     */
    private val replyPrefix = context.getString(R.string.awsdk_message_draft_reply_prefix)
    private val forwardPrefix = context.getString(R.string.awsdk_message_draft_forward_prefix)
    private val replyBodyFormat = context.getString(R.string.awsdk_message_draft_format_body_reply)

    private var body: String? = ""
    /**
     * An empty array, not null, stands for no attachment, and hasAttachment tests its length.
     */
    private var attachmentBytes = ByteArray(0)
    private var attachmentType = ""
    private var attachmentName = ""
    private var attachHealthSummary: Boolean = false

    private var recipientName: String? = ""
    private var recipientId: String? = null

    private var sourceAttachments: MutableList<AttachmentReferenceImpl>? = null

    /**
     * Runs after the fields above are set, so the seeded body and recipient replace their blank
     * defaults.
     */
    init {
        if (sourceMessage != null) {
            populateFromSource(sourceMessage, withAttachments)
        }
    }

    override fun getBody(): String? {
        return body
    }

    override fun getBodySpanned(): Spanned? {
        return if (TextUtils.isEmpty(getBody())) null else Html.fromHtml(getBody())
    }

    override fun setBody(draft: Editable?) {
        // The editor text is converted to HTML and then trimmed by the String overload.
        setBody(Html.toHtml(draft))
    }

    override fun setBody(body: String?) {
        if (body != null) {
            // Trims characters at or below space from both ends: it first scans forward to the
            // first visible character, then scans backward from the end. For example, "  hi\n"
            // ends with startIdx 2 and endIdx 3, giving "hi". An empty or all-blank string gives
            // "".
            var startIdx = 0
            var endIdx = body.length - 1
            var foundFirstNonEmptyChar = false
            while (startIdx <= endIdx) {
                val char = if (foundFirstNonEmptyChar) body[endIdx] else body[startIdx]
                val isEmpty = char <= ' '
                if (foundFirstNonEmptyChar) {
                    if (!isEmpty) break
                    endIdx--
                } else {
                    if (!isEmpty) foundFirstNonEmptyChar = true else startIdx++
                }
            }
            this.body = body.subSequence(startIdx, endIdx + 1).toString()
        } else {
            this.body = null
        }
    }

    override fun getSourceAttachments(): List<AttachmentReference>? {
        return sourceAttachments
    }

    @Throws(AttachmentTypeRejectedException::class, AttachmentTooBigException::class, IOException::class)
    override fun setAttachment(attachment: UploadAttachment?) {
        // Null removes the attachment by restoring the empty defaults.
        if (attachment == null) {
            attachmentBytes = ByteArray(0)
            attachmentType = ""
            attachmentName = ""
        } else {
            // Only FileAttachmentImpl is accepted, and other UploadAttachment types throw
            // ClassCastException. The stream is read fully into memory before any check runs.
            val fileAttachment = (attachment as FileAttachmentImpl)
            val fileData = StreamUtil.readBytes(fileAttachment.inputStream)
            applyAttachment(fileData, fileAttachment.type, fileAttachment.name)
        }
    }

    override fun isAttachHealthSummary(): Boolean {
        return attachHealthSummary
    }

    override fun setAttachHealthSummary(v: Boolean) {
        attachHealthSummary = v
    }

    open fun setRecipientName(v: String?) {
        recipientName = v
    }

    override fun getRecipientName(): String? {
        return recipientName
    }

    /**
     * @return The action of the message, such as "New" or "Forward"
     */
    fun getAction(): String {
        return action
    }

    /**
     * @return The encrypted id of the recipient, or null if none is set.
     */
    open fun getRecipientId(): String? {
        return recipientId
    }

    /**
     * @return the MessageDetailImpl entity from which this draft is built, this will only be present if
     * the draft originated from a prior message detail entity.
     */
    fun getSourceMessage(): MessageDetailImpl? {
        return sourceMessage
    }

    /** @return the attachment, this will never be null but zero length if none present */
    fun getAttachmentBytes(): ByteArray {
        // Returns the held array itself, so changes a caller makes to it alter the draft's
        // attachment.
        return attachmentBytes
    }

    fun getAttachmentType(): String {
        return attachmentType
    }

    fun getAttachmentName(): String {
        return attachmentName
    }

    /** @return true if a non-zero length attachment is present, false otherwise */
    fun hasAttachment(): Boolean {
        return attachmentBytes.isNotEmpty()
    }

    open fun setRecipientId(id: String?) {
        recipientId = id
    }

    @Throws(AttachmentTypeRejectedException::class, AttachmentTooBigException::class)
    private fun applyAttachment(attachmentBytes: ByteArray, type: String, name: String) {
        // Size is checked before type. The fields are assigned only after both checks pass, so a
        // rejected file leaves the previous attachment in place.
        checkAttachmentSize(attachmentBytes)
        checkAttachmentType(type)
        this.attachmentBytes = attachmentBytes
        this.attachmentType = type
        this.attachmentName = name
    }

    // With no list of allowed types every type is rejected
    @Throws(AttachmentTypeRejectedException::class)
    private fun checkAttachmentType(type: String) {
        // The type is lowercased before lookup, so "PDF" matches an entry "pdf", but an entry
        // written as "PDF" never matches.
        if (allowedTypes == null || !allowedTypes.contains(type.lowercase())) {
            throw AttachmentTypeRejectedException(type.lowercase(), allowedTypes)
        }
    }

    @Throws(AttachmentTooBigException::class)
    private fun checkAttachmentSize(bytes: ByteArray) {
        // Counts fractional kilobytes. With maxSizeKb 1024, 1,048,576 bytes gives 1024.0 and
        // passes, while one more byte gives about 1024.001 and is rejected.
        val kb = bytes.size / 1024.0
        if (kb > maxSizeKb) {
            throw AttachmentTooBigException(kb, maxSizeKb)
        }
    }

    private fun populateFromSource(sourceMessage: MessageDetailImpl, withAttachments: Boolean) {
        // The source's sender becomes the recipient, and the cast to AbsIdEntity requires a
        // non-null sender.
        setRecipientName(sourceMessage.getSender()?.fullName)
        setRecipientId((sourceMessage.getSender() as AbsIdEntity).id?.encryptedId)
        topicType = sourceMessage.topicType
        subject = prefixSubject(sourceMessage.subject)
        setBody(formatBody(sourceMessage))
        sourceAttachments =
            if (withAttachments) sourceMessage.getAttachments() else null
    }

    private fun prefixSubject(subject: String?): String {
        // Only the action "Forward" picks the forward prefix, and any other action, including
        // "New", uses the reply prefix. A subject that already starts with the chosen prefix is
        // kept as it is. Otherwise the prefix is prepended, and a null subject becomes the prefix
        // alone.
        val prefix = if ("Forward" == action) forwardPrefix else replyPrefix
        return if (subject != null) {
            if (!subject.startsWith(prefix)) prefix + subject else subject
        } else {
            prefix
        }
    }

    /** uses the response detail, configurable format with args: div str, from name, sent date, recipients, subject, orig body */
    private fun formatBody(sourceMessage: MessageDetailImpl): String {
        val senderName = sourceMessage.getSender()?.fullName
        val recipients = sourceMessage.getRecipients().map { it.fullName }.joinToString()
        // A missing timestamp falls back to 0, the epoch.
        val sentDate = Date(sourceMessage.getTimestamp() ?: 0L)
        return MessageFormat.format(
            replyBodyFormat,
            divider,
            senderName,
            sentDate,
            recipients,
            sourceMessage.subject,
            sourceMessage.getBody()?.replace(
                dividerKey,
                divider
            )
        )
    }

    companion object {

        private val dividerKey = "#msgHorizontalDivider"
        private const val divider = "-------------------------------"

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(MessageDraftImpl::class.java)
    }
}

/*
 * Full detail of a secure message as read from JSON, adding body, sender, recipients, attachments
 * and reply flags to the shared message fields. Several getters reshape the raw data when read:
 * the body has its divider placeholder replaced, attachments are sorted by name in place, and the
 * recipient list is assembled lazily from the self and non-member recipients. MessageDraftImpl
 * reads these getters to build replies and forwards.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail

import android.text.Html
import android.text.Spanned
import com.taldavo.sdk.entity.securemessage.detail.MessageDetail
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AccountImpl
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MessageDetailImpl : SecureMessageImpl(), MessageDetail {

    @Expose
    @SerializedName("sourceMessageId")
    private var sourceMessageId: Id? = null

    @Expose
    @SerializedName("attachmentCount")
    private var attachmentCount: Int = 0

    @Expose
    @SerializedName("attachments")
    private var attachments: MutableList<AttachmentReferenceImpl>? = null

    @Expose
    @SerializedName("threadOpen")
    private var threadOpen: Boolean = false

    @Expose
    @SerializedName("canReply")
    private var canReply: Boolean = false

    @Expose
    @SerializedName("messageType")
    var messageType: String? = null
        private set

    @Expose
    @SerializedName("body")
    private var body: String? = null

    @Expose
    @SerializedName("sender")
    private var sender: AccountImpl? = null

    @Expose
    @SerializedName("selfRecipient")
    private var selfRecipient: AccountImpl? = null

    @Expose
    @SerializedName("nonMemberRecipients")
    private var nonMemberRecipients: List<AccountImpl>? = null

    /**
     * Not read from JSON. getRecipients fills it on demand.
     */
    private var recipients = mutableListOf<AccountImpl>()

    override fun canReply(): Boolean = getCanReply()

    override fun getSender(): AccountImpl? {
        return sender
    }

    override fun getAttachmentCount(): Int {
        return attachmentCount
    }

    override fun getAttachments(): MutableList<AttachmentReferenceImpl>? {
        // Sorts the stored list itself on every call, so later reads of that same list also see
        // name order.
        attachments?.let { if (it.size > 1) it.sortWith(AttachmentNameComparator()) }
        return attachments
    }

    override fun getBody(): String? {
        // Each divider placeholder is swapped for a row of dashes.
        return body?.replace("#msgHorizontalDivider", "-------------------------------")
    }

    override fun getBodySpanned(): Spanned? {
        return getBody()?.let { Html.fromHtml(it) }
    }

    override fun getCanReply(): Boolean {
        return canReply
    }

    override fun getRecipients(): MutableList<AccountImpl> {
        // Builds the list only while it is empty, with the self recipient first and then the
        // non-member recipients. If both are absent, the list stays empty and is rebuilt on every
        // call.
        if (recipients.isEmpty()) {
            recipients = mutableListOf()
            selfRecipient?.let { recipients.add(it) }
            nonMemberRecipients?.let { recipients.addAll(it) }
        }
        return recipients
    }

    override fun getRecipientsNames(): String {
        // joinToString separates with ", " by default, so two recipients A and B give "A, B".
        return getRecipients().map { it.fullName }.joinToString()
    }

    override fun isThreadOpen(): Boolean {
        return threadOpen
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(MessageDetailImpl::class.java)
    }

    /** Compares two implementations of AttachmentReference by alpha/ascending file name value */
    class AttachmentNameComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Casts each item, so lists of other types throw ClassCastException. compareValues
            // puts a null name before any non-null name.
            val name1 = (o1 as AttachmentReferenceImpl).name
            val name2 = (o2 as AttachmentReferenceImpl).name
            return compareValues(name1, name2)
        }
    }
}

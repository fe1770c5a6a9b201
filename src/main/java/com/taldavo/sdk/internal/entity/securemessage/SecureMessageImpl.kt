/*
 * Base for secure message entities filled from JSON through Gson, holding the date, subject, topic
 * type and flags shared by message details and drafts. The date arrives as a string, and
 * getTimestamp turns it into a Long on each call. The two nested comparators read the same field
 * to order messages newest-first or oldest-first.
 */
package com.taldavo.sdk.internal.entity.securemessage

import com.taldavo.sdk.entity.securemessage.SecureMessage
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class SecureMessageImpl : AbsIdEntity(), SecureMessage {

    @Expose
    @SerializedName("date")
    var date: String? = null
        private set

    @Expose
    @SerializedName("isDeleted")
    private var deleted: Boolean = false

    @Expose
    @SerializedName("subject")
    override var subject: String? = null

    @Expose
    @SerializedName("topicType")
    override var topicType: TopicTypeImpl? = null

    @Expose
    @SerializedName("isSystemNotification")
    private var systemNotification: Boolean = false

    @Expose
    @SerializedName("isLastMessageInThread")
    private var lastMessageInThread: Boolean = false

    val isDeleted
        get() = deleted

    /**
     * Parses the date string on every call. A null date gives null, and a non-numeric string makes
     * toLong throw NumberFormatException.
     */
    override fun getTimestamp(): Long? {
        return date?.toLong()
    }

    override fun isLastMessageInThread() = lastMessageInThread

    override fun isSystemNotification() = systemNotification

    /** Compares two implementations of SecureMessage by descending timestamp value */
    class TimestampDescendingComparator : Comparator<SecureMessage> {
        override fun compare(o1: SecureMessage?, o2: SecureMessage?): Int {
            // A message that is null, is not a SecureMessageImpl or has no date sorts as timestamp
            // 0, so in descending order it goes last.
            val timestamp1 = (o1 as? SecureMessageImpl)?.date?.toLong() ?: 0L
            val timestamp2 = (o2 as? SecureMessageImpl)?.date?.toLong() ?: 0L
            return timestamp2.compareTo(timestamp1)
        }
    }

    /** Compares two implementations of SecureMessage by ascending timestamp value */
    class TimestampAscendingComparator : Comparator<SecureMessage> {
        override fun compare(o1: SecureMessage?, o2: SecureMessage?): Int {
            val timestamp1 = (o1 as? SecureMessageImpl)?.date?.toLong() ?: 0L
            val timestamp2 = (o2 as? SecureMessageImpl)?.date?.toLong() ?: 0L
            return timestamp1.compareTo(timestamp2)
        }
    }
}

package com.taldavo.sdk.entity.securemessage

import com.taldavo.sdk.entity.SDKEntity

/**
 * Common part of secure messages: mailbox entries, full messages and drafts.
 */
interface SecureMessage : SDKEntity {
    var subject: String?
    val topicType: TopicType?

    /**
     * The time the message was sent, in milliseconds, or null for a draft.
     */
    fun getTimestamp(): Long?
    fun isLastMessageInThread(): Boolean
    fun isSystemNotification(): Boolean
}

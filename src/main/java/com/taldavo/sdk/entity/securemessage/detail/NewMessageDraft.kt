package com.taldavo.sdk.entity.securemessage.detail

import com.taldavo.sdk.entity.securemessage.TopicType

/**
 * A draft of a new message, which needs a topic.
 */
interface NewMessageDraft : AddressableMessageDraft {
    fun setTopicType(topicType: TopicType)
}

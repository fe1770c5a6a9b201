/*
 * Draft for a new conversation with no source message. Nothing is seeded from another message, and
 * the action is fixed to "New".
 */
package com.taldavo.sdk.internal.entity.securemessage.detail

import android.content.Context
import com.taldavo.sdk.entity.securemessage.TopicType
import com.taldavo.sdk.entity.securemessage.detail.NewMessageDraft
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.securemessage.TopicTypeImpl

class NewMessageDraftImpl(
    context: Context,
    allowedTypes: List<String>?,
    maxSize: Int
) : AddressableMessageDraftImpl(context, null, "New", allowedTypes, maxSize),
    NewMessageDraft {

    override fun setTopicType(topicType: TopicType) {
        // Casts to TopicTypeImpl and sets the field inherited from SecureMessageImpl. Other
        // TopicType implementations throw ClassCastException.
        super.topicType = topicType as TopicTypeImpl
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(NewMessageDraftImpl::class.java)
    }
}

/*
 * Wraps the chat items Gson reads for a visit. It hands them out sorted by ordinal and reports the
 * highest ordinal, and it never changes the stored list.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.ChatItem
import com.taldavo.sdk.entity.visit.ChatReport
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The chat of a visit, in the order of the items' ordinals.
 */
class ChatReportImpl : AbsSDKEntity(), ChatReport {

    @Expose
    @SerializedName("chatItems")
    private var chatItems: List<ChatItemImpl>? = null

    /**
     * Each call builds a new sorted list, so the stored list keeps the server's order. sortedBy is
     * stable, so equal ordinals stay in server order. A null list gives an empty list.
     */
    override fun getChatItems(): List<ChatItem> = chatItems?.sortedBy { it.getOrdinal() } ?: emptyList()

    /**
     * Null both when the list is missing and when it is empty. For example, ordinals 3, 7 and 5
     * give 7.
     */
    override fun getLastOrdinal(): Long? = chatItems?.maxOfOrNull { it.getOrdinal() }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ChatReportImpl::class.java)
    }
}

/*
 * Holds one chat message read from JSON and exposes it through the ChatItem getters. No code in
 * the class changes a field after reading. ChatReportImpl sorts items by the ordinal and takes the
 * largest one. getHashable supplies the values the base class builds on.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.ChatItem
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One message of a visit's chat, as the server sends it.
 */
class ChatItemImpl : AbsHashableEntity(), ChatItem {

    /**
     * Sort key of the chat. ChatReportImpl orders items by it and reports its maximum as the last
     * ordinal.
     */
    @Expose
    @SerializedName("ordinal")
    private var ordinal: Long = 0

    @Expose
    @SerializedName("userType")
    private var userType: String? = null

    @Expose
    @SerializedName("messageType")
    private var messageType: String? = null

    /**
     * Kept out of getHashable, unlike the other exposed fields.
     */
    @Expose
    @SerializedName("self")
    private var self: Boolean = false

    @Expose
    @SerializedName("fullName")
    private var fullName: String? = null

    @Expose
    @SerializedName("message")
    private var message: String? = null

    override fun getOrdinal(): Long = ordinal

    override fun getUserType(): String? = userType

    override fun getMessageType(): String? = messageType

    override fun isSelf(): Boolean = self

    override fun getFullName(): String? = fullName

    override fun getMessage(): String? = message

    /**
     * Lists five of the six exposed fields, leaving out self. Two items that differ only in self
     * therefore give equal arrays.
     */
    override fun getHashable(): Array<Any?> = arrayOf(ordinal, userType, messageType, fullName, message)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ChatItemImpl::class.java)
    }
}

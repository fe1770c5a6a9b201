/*
 * Represents a follow-up item that links a consumer, a referring provider and an assigned practice
 * with notes and a creation time. Gson reads the consumer from the member key. createdDate
 * converts the stored string on every call.
 */
package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.PracticeFollowUpItem
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class PracticeFollowUpItemImpl : AbsHashableEntity(), PracticeFollowUpItem {

    @Expose @SerializedName("member") override val consumer: ConsumerImpl? = null
    @Expose @SerializedName("referringProvider") override val referringProvider: ProviderImpl? = null
    @Expose @SerializedName("practice") override val assignedPractice: PracticeImpl? = null
    @Expose @SerializedName("dateCreated") private var dateCreated: String? = null
    @Expose @SerializedName("notes") override val notes: String = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticeFollowUpItemImpl::class.java)
    }

    /**
     * Uses the raw dateCreated string, not the parsed Date.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(dateCreated, notes, consumer, referringProvider, assignedPractice)
    }

    // "dateCreated" holds epoch milliseconds as a string.
    override fun createdDate(): Date? {
        // A null or empty string yields null. Otherwise the string is parsed as a Long, so "1000"
        // gives a Date one second after the epoch, and a non-numeric value throws
        // NumberFormatException.
        return if (dateCreated.isNullOrEmpty()) {
            null
        } else {
            Date(dateCreated!!.toLong())
        }
    }
}

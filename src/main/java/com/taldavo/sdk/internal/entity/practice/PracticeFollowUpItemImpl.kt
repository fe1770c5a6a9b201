package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.PracticeFollowUpItem
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import u1.a_2
import u1.c_2
import java.util.Date

internal class PracticeFollowUpItemImpl : AbsHashableEntity(), PracticeFollowUpItem {

    @a_2 @c_2("member") override val consumer: ConsumerImpl? = null
    @a_2 @c_2("referringProvider") override val referringProvider: ProviderImpl? = null
    @a_2 @c_2("practice") override val assignedPractice: PracticeImpl? = null
    /**
     * Kept as a string; createdDate converts it on each call.
     */
    @a_2 @c_2("dateCreated") private var dateCreated: String? = null
    @a_2 @c_2("notes") override val notes: String = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticeFollowUpItemImpl::class.java)
    }

    override fun getHashable(): Array<Any?> {
        return arrayOf(dateCreated, notes, consumer, referringProvider, assignedPractice)
    }

    // "dateCreated" holds epoch milliseconds as a string.
    override fun createdDate(): Date? {
        // Null and empty both yield null instead of a Date.
        return if (dateCreated.isNullOrEmpty()) {
            null
        } else {
            // toLong throws NumberFormatException for non-numeric text; "1000" gives one second
            // past the epoch.
            Date(dateCreated!!.toLong())
        }
    }
}

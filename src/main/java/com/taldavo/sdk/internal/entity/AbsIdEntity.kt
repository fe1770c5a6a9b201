/*
 * Gives server entities an identity: equality compares only the persistentId inside id, and
 * hashCode delegates to id itself.
 */
package com.taldavo.sdk.internal.entity

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class AbsIdEntity : AbsSDKEntity() {

    @Expose
    @SerializedName("id")
    open var id: Id? = null
        @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED) set

    override fun equals(other: Any?): Boolean {
        // Any two AbsIdEntity subclasses match when their persistentIds are equal, e.g. both "p1"
        // even with different encryptedIds; two entities whose ids are both null also match.
        return if (other != null && other is AbsIdEntity) {
            val otherPersistentId = other.id?.persistentId
            otherPersistentId == id?.persistentId
        } else false
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0
}

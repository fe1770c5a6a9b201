/*
 * Holds the result of an email recovery request: a status string, plus the value under the JSON
 * key "email", which is stored as redactedEmail. CREATOR supports Parcelable recreation.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.RecoverEmailResponse
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RecoverEmailResponseImpl : AbsHashableEntity(), RecoverEmailResponse {

    @Expose
    @SerializedName("status")
    private var status: String? = null

    @Expose
    @SerializedName("email")
    private val redactedEmail: String = ""

    override fun getRedactedEmail(): String {
        return redactedEmail
    }

    override fun getStatus(): String? {
        return status
    }

    /**
     * Status comes first and the redacted email second. These two values, in that order, make up
     * the array this entity reports as hashable.
     */
    override fun getHashable(): Array<Any?> = arrayOf(getStatus(), getRedactedEmail())

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(RecoverEmailResponseImpl::class.java)
    }
}

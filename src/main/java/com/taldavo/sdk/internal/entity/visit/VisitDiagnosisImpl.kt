/*
 * Holds one diagnosis code and its description as read from JSON. Outside code can only read the
 * two fields, and both feed the hashable values.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A diagnosis the provider entered during a visit.
 */
class VisitDiagnosisImpl : AbsHashableEntity() {

    @Expose
    @SerializedName("code")
    var code: String? = null
        private set

    @Expose
    @SerializedName("description")
    var description: String? = null
        private set

    /**
     * Equal code and description give equal arrays. Null entries stay in place, so two diagnoses
     * with both fields missing match.
     */
    override fun getHashable(): Array<Any?> = arrayOf(code, description)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitDiagnosisImpl::class.java)
    }
}

/*
 * Pairs a lab test code with its name. Both default to an empty string and together decide
 * equality.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.LabCode
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LabCodeImpl : AbsHashableEntity(), LabCode {
    @Expose
    @SerializedName("testCode")
    override val testCode: String = ""

    @Expose
    @SerializedName("testName")
    override val testName: String = ""

    /**
     * Equality uses testCode and then testName, so two entries with the same code but different
     * names are not equal.
     */
    override fun getHashable(): Array<Any> {
        return arrayOf(testCode, testName)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LabCodeImpl::class.java)
    }
}

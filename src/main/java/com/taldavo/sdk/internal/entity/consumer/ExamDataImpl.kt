/*
 * Reads one exam data entry from JSON, adding a url to the shared AbsExamDataImpl fields; only
 * Gson sets the url, because its setter is private.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.ExamData
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Default implementation of [ExamData].
 */
class ExamDataImpl : AbsExamDataImpl(), ExamData {

    @Expose
    @SerializedName(value = "url")
    override var url: String? = null
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ExamDataImpl::class.java)
    }
}

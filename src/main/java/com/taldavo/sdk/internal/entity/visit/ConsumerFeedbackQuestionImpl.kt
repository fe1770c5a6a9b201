/*
 * Models one feedback question sent by the server, together with an answer slot that the app fills
 * in locally. The class is open so it can be subclassed.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ConsumerFeedbackQuestionImpl : AbsHashableEntity(), ConsumerFeedbackQuestion {

    @Expose
    @SerializedName("show")
    private val show: Boolean = false
    override val isShow get() = show

    @Expose
    @SerializedName("questionText")
    override val questionText: String? = null

    override var questionAnswer: String? = null

    @Expose
    @SerializedName("responseOptions")
    override val responseOptions: List<String> = ArrayList()

    /**
     * Equality and hashing use only the text and the options, so questions that differ only in
     * show or in the answer count as equal.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(questionText, responseOptions)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ConsumerFeedbackQuestionImpl::class.java)
    }

}

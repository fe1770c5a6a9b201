/*
 * Carries the answer to a dependent access request as Gson reads it: the guardian, the consumer
 * who asked, and the dependents involved. Every setter is private, so the values come only from
 * deserialization. The dependents are stored as ConsumerImpl and exposed as Consumer.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.consumer.DependentAccessRequestAnswer
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Default implementation of [DependentAccessRequestAnswer].
 */
class DependentAccessRequestAnswerImpl : AbsSDKEntity(), DependentAccessRequestAnswer {

    @Expose
    @SerializedName(value = "guardian")
    override var guardian: ConsumerImpl? = null
        private set

    /**
     * The JSON key is spelled requestor, while the property is named requester.
     */
    @Expose
    @SerializedName(value = "requestor")
    override var requester: ConsumerImpl? = null
        private set

    @Expose
    @SerializedName(value = "dependents")
    private var dependentList: List<ConsumerImpl>? = null

    override val dependents: List<Consumer>?
        get() = dependentList

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(DependentAccessRequestAnswerImpl::class.java)
    }
}

package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.Intake
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.health.ConsumerHealthItemImpl
import json.Expose
import json.JsonKey

/**
 * Extends AbsParcelableEntity directly. Every list starts empty rather than null, so callers can
 * iterate without a null check.
 */
internal class IntakeImpl : AbsParcelableEntity(), Intake {
    @Expose
    @JsonKey("conditions")
    override val conditions: List<ConsumerHealthItemImpl> = listOf()

    @Expose
    @JsonKey("allergies")
    override val allergies: List<ConsumerHealthItemImpl> = listOf()

    @Expose
    @JsonKey("medications")
    override val medications: List<ConsumerHealthItemImpl> = listOf()

    @Expose
    @JsonKey("topics")
    override val topics: List<TopicImpl> = listOf()

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(IntakeImpl::class.java)
    }
}

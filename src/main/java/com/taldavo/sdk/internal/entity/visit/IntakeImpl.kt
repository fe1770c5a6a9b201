/*
 * Gathers a visit's intake of conditions, allergies, medications and topics into lists that Gson
 * fills and the Intake interface exposes. It extends AbsParcelableEntity directly, so no hashable
 * fields are defined here.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.Intake
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.health.ConsumerHealthItemImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IntakeImpl : AbsParcelableEntity(), Intake {
    /**
     * Each list starts empty, so a key missing from the JSON leaves an empty list rather than
     * null.
     */
    @Expose
    @SerializedName("conditions")
    override val conditions: List<ConsumerHealthItemImpl> = listOf()

    @Expose
    @SerializedName("allergies")
    override val allergies: List<ConsumerHealthItemImpl> = listOf()

    @Expose
    @SerializedName("medications")
    override val medications: List<ConsumerHealthItemImpl> = listOf()

    @Expose
    @SerializedName("topics")
    override val topics: List<TopicImpl> = listOf()

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(IntakeImpl::class.java)
    }
}

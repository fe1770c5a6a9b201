package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.visit.Appointment
import com.taldavo.sdk.entity.visit.VisitCost
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A scheduled visit. The server sends the account holder as "member" and, for an appointment of a
 * dependent, the dependent as "dependent"; [inflate] makes the one the visit is for the
 * appointment's consumer.
 */
class AppointmentImpl : AbsIdEntity(), Appointment {

    @Expose
    @SerializedName("member")
    private var member: ConsumerImpl? = null

    @Expose
    @SerializedName("dependent")
    private var dependent: ConsumerImpl? = null

    @Expose
    @SerializedName("cost")
    private var cost: VisitCostImpl? = null

    private var consumer: ConsumerImpl? = null

    /**
     * Completes the appointment after it was read from the server: picks its consumer (the
     * dependent when there is one) and gives it an empty cost when the server sent none.
     */
    fun inflate() {
        consumer = dependent ?: member
        if (cost == null) {
            cost = VisitCostImpl()
        }
    }

    override fun getConsumer(): Consumer? = consumer

    override fun getCost(): VisitCost? = cost

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AppointmentImpl::class.java)
    }
}

package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitCost
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The cost of a visit as the server worked it out. The server calculates it after the visit is
 * built; costCalculationStatus says how far it got (e.g. FINISHED or FAILED).
 */
class VisitCostImpl : AbsSDKEntity(), VisitCost {

    @Expose
    @SerializedName("couponCode")
    private var couponCode: String? = null

    @Expose
    @SerializedName("proposedCouponCode")
    private var proposedCouponCode: String? = null

    @Expose
    @SerializedName("canApplyCouponCode")
    private var couponApplicable: Boolean = false

    @Expose
    @SerializedName("costChangedWithVisitTransfer")
    private var costChangedWithVisitTransfer: Boolean = false

    @Expose
    @SerializedName("free")
    private var free: Boolean = false

    @Expose
    @SerializedName("costCalculationStatus")
    private var costCalculationStatus: String? = null

    /**
     * True when the consumer pays nothing, so no payment method is needed.
     */
    val isFree: Boolean
        get() = free

    fun getCostCalculationStatus(): String? = costCalculationStatus

    override fun getCouponCode(): String? = couponCode

    override fun getProposedCouponCode(): String? = proposedCouponCode

    override fun canApplyCouponCode(): Boolean = couponApplicable

    override fun hasCostChangedWithVisitTransfer(): Boolean = costChangedWithVisitTransfer

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitCostImpl::class.java)
    }
}

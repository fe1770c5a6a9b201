/*
 * Represents one lab order with its provider, dates, test codes and results. The first read of
 * results copies whether reviewDate is set into each LabOrderResultImpl, guarded by a transient
 * flag. This lets each result report review status without holding a link back to its order.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.LabOrder
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class LabOrderImpl : AbsHashableEntity(), LabOrder {

    @Expose
    @SerializedName("provider")
    override val provider: ProviderImpl? = null

    @Expose
    @SerializedName("resolved")
    override val resolved: Boolean = false

    @Expose
    @SerializedName("orderDate")
    override val orderDate: Date? = null

    @Expose
    @SerializedName("reviewDate")
    override val reviewDate: Date? = null

    @Expose
    @SerializedName("codes")
    override val codes: List<LabCodeImpl>? = null

    /**
     * Being transient keeps the flag out of Gson, so every newly parsed order starts at false and
     * the results getter pushes the review flag once.
     */
    @Transient
    private var reviewAppliedToResults: Boolean = false

    @Expose
    @SerializedName("results")
    override val results: List<LabOrderResultImpl>? = null
        get() {
            // Tells each result once whether this order has a review date
            if (!reviewAppliedToResults) {
                // Runs once per object. For example, with reviewDate set and two results, both get
                // isReviewDatePresent true. With null results nothing is set, but the flag still
                // becomes true.
                field?.forEach { orderResult -> orderResult.isReviewDatePresent = reviewDate != null }
                reviewAppliedToResults = true
            }
            return field
        }

    @Expose
    @SerializedName("requisitionId")
    override val requisitionId: String = ""

    @Expose
    @SerializedName("vendorName")
    override val vendorName: String = ""

    /**
     * Missing dates become "" so the array never holds null. Provider, codes and results play no
     * part in equality.
     */
    override fun getHashable(): Array<Any> {
        return arrayOf(requisitionId, resolved, vendorName, orderDate
                ?: "", reviewDate ?: "")
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LabOrderImpl::class.java)
    }
}

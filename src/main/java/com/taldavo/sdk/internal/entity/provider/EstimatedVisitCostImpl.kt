/*
 * Holds a visit cost estimate from JSON: numeric and preformatted forms of the base and extension
 * cost, the currency code, and whether deferred billing is supported. Numeric values default to
 * 0.0 and strings to empty when keys are absent. The private setters leave Gson's reflection as
 * the only writer.
 */
package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.EstimatedVisitCost
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An `EstimatedVisitCostImpl` is the default implementation of [EstimatedVisitCost].
 */
class EstimatedVisitCostImpl : AbsHashableEntity(), EstimatedVisitCost {

    @Expose
    @SerializedName("cost")
    final override var cost: Double = 0.toDouble()
        private set
    @Expose
    @SerializedName("formattedCost")
    final override val formattedCost: String = ""
    @Expose
    @SerializedName("extensionCost")
    final override var extensionCost: Double = 0.toDouble()
        private set
    @Expose
    @SerializedName("formattedExtensionCost")
    final override val formattedExtensionCost: String = ""
    @Expose
    @SerializedName("currencyCode")
    final override val currencyCode: String = ""
    @Expose
    @SerializedName("deferredBillingSupported")
    private var deferredBillingSupported: Boolean = false

    override val isDeferredBillingSupported: Boolean
        get() = deferredBillingSupported

    /**
     * Lists five of the six serialized values and leaves out deferredBillingSupported, so two
     * estimates that differ only in that flag give equal arrays.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(cost, formattedCost, extensionCost, formattedExtensionCost, currencyCode)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(EstimatedVisitCostImpl::class.java)
    }
}

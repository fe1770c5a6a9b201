package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.EstimatedVisitCost
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.c_2

/**
 * An `EstimatedVisitCostImpl` is the default implementation of [EstimatedVisitCost].
 */
class EstimatedVisitCostImpl : AbsHashableEntity(), EstimatedVisitCost {

    @u1.a_2
    @c_2("cost")
    final override var cost: Double = 0.toDouble()
        private set
    @u1.a_2
    @c_2("formattedCost")
    final override val formattedCost: String = ""
    @u1.a_2
    @c_2("extensionCost")
    final override var extensionCost: Double = 0.toDouble()
        private set
    @u1.a_2
    @c_2("formattedExtensionCost")
    final override val formattedExtensionCost: String = ""
    @u1.a_2
    @c_2("currencyCode")
    final override val currencyCode: String = ""
    @u1.a_2
    @c_2("deferredBillingSupported")
    private var deferredBillingSupported: Boolean = false

    /**
     * This exposes the private flag, so the stored field can keep its own name.
     */
    override val isDeferredBillingSupported: Boolean
        get() = deferredBillingSupported

    /**
     * deferredBillingSupported is left out, so two costs that differ only in that flag give the
     * same hashable array.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(cost, formattedCost, extensionCost, formattedExtensionCost, currencyCode)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(EstimatedVisitCostImpl::class.java)
    }
}

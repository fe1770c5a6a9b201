/*
 * Pairs a provider with a quick flag for a visit transfer, both settable after construction.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitTransfer
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import java.util.Date

class VisitTransferImpl : AbsHashableEntity(), VisitTransfer {

    override var isQuick: Boolean = false
    override var provider: ProviderImpl = ProviderImpl()
    /**
     * Clock time in milliseconds at construction; as the only hashable value, provider and isQuick
     * take no part.
     */
    private val creationTime = Date().time

    override fun getHashable(): Array<Any?> = arrayOf(creationTime)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitTransferImpl::class.java)
    }
}

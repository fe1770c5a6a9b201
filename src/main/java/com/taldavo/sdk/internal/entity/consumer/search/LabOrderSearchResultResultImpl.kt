/*
 * Represents a page of lab orders from a search, paired with the lab order request type.
 * searchItems re-exposes the inherited list as List<LabOrder> through a cast, which the JVM does
 * not check element by element because of generic erasure.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.LabOrderSearchResult
import com.taldavo.sdk.entity.visit.LabOrder
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.visit.LabOrderImpl

class LabOrderSearchResultResultImpl :
    BasePageResultImpl<LabOrderSearchRequestImpl, LabOrderImpl>(),
    LabOrderSearchResult {
    override val searchItems: List<LabOrder>
        get() = list as List<LabOrder>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<LabOrderSearchResultResultImpl> =
            AbsParcelableEntity.Creator(LabOrderSearchResultResultImpl::class.java)
    }
}

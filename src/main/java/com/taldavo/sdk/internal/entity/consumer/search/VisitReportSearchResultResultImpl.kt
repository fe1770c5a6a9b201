/*
 * Holds one page of visit-report results for its request, with VisitReportImpl items that
 * searchItems presents as the public VisitReport list. The CREATOR field is the Parcelable hook
 * that recreates it.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.VisitReportSearchResult
import com.taldavo.sdk.entity.visit.VisitReport
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.visit.VisitReportImpl

class VisitReportSearchResultResultImpl :
    BasePageResultImpl<VisitReportSearchRequestImpl, VisitReportImpl>(), VisitReportSearchResult {

    override val searchItems: List<VisitReport>
        get() = list as List<VisitReport>

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitReportSearchResultResultImpl::class.java)
    }
}

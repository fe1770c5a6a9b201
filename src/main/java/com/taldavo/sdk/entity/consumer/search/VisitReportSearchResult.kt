/*
 * Wraps the visit reports that a search returns in searchItems.
 */
package com.taldavo.sdk.entity.consumer.search

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.visit.VisitReport

interface VisitReportSearchResult : SDKEntity {
    val searchItems: List<VisitReport>
}

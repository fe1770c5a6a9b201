/*
 * A paged search for visit reports that can be limited to scheduled visits and to a set of
 * disposition strings. The builder's setter marks that set with the Disposition annotation.
 */
package com.taldavo.sdk.entity.consumer.search

import com.taldavo.sdk.entity.visit.Disposition

interface VisitReportSearchRequest : BasePageRequest {
    val isScheduledOnly: Boolean

    /**
     * The dispositions to match, see [Disposition].
     */
    val dispositions: Set<String>?

    interface Builder : BasePageRequest.Builder<VisitReportSearchRequest> {
        fun setIsScheduledOnly(scheduledOnly: Boolean): Builder
        fun setDispositions(@Disposition dispositions: Set<String>?): Builder
    }
}

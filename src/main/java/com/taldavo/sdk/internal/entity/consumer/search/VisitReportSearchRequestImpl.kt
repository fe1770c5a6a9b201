/*
 * Describes a paged visit-report search. It has a scheduled-only flag and an optional set of
 * dispositions, and it passes page size, start index and dates to the base request. The
 * constructor is private, so instances come from Builder: Builder keeps the two filters, the base
 * builder keeps paging and dates, and build passes all six in. Gson writes the four exposed fields
 * under their serialized names. Both dates are transient in this class, so Gson leaves them out
 * here.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.VisitReportSearchRequest
import com.taldavo.sdk.entity.visit.Disposition
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * INTERNAL: Implementation for [VisitReportSearchRequest].
 */
class VisitReportSearchRequestImpl private constructor(

    @field:Expose
    @field:SerializedName("scheduledOnly")
    override var isScheduledOnly: Boolean,

    @field:Expose
    @field:SerializedName("dispositions")
    @Disposition
    override var dispositions: Set<String>?,

    @field:SerializedName("pageSize")
    @field:Expose override val pageSize: Int,
    @field:SerializedName("startIndex")
    @field:Expose override val startIndex: Int,
    @Transient override val startDate: Date?,
    @Transient override val endDate: Date?
) : BasePageRequestImpl(pageSize, startIndex, startDate, endDate), VisitReportSearchRequest {

    internal class Builder : BasePageRequestImpl.BasePageRequestBuilder<VisitReportSearchRequest>(),
        VisitReportSearchRequest.Builder {
        /**
         * An untouched builder gives a request that is not limited to scheduled visits and has
         * null dispositions.
         */
        private var scheduledOnly: Boolean = false
        private var dispositions: Set<String>? = null

        override fun setIsScheduledOnly(scheduledOnly: Boolean): Builder {
            this.scheduledOnly = scheduledOnly
            return this
        }

        /**
         * Paging and dates are read from the base builder when build runs, so the setters can be
         * called in any order beforehand.
         */
        override fun build(): VisitReportSearchRequest {
            return VisitReportSearchRequestImpl(scheduledOnly, dispositions, getPageSize(), getStartIndex(), getStartDate(), getEndDate())
        }

        override fun setDispositions(@Disposition dispositions: Set<String>?): Builder {
            this.dispositions = dispositions
            return this
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitReportSearchRequestImpl::class.java)
    }
}

/*
 * Represents a practice follow-up search request whose only filter is a resolved flag. That flag
 * is serialized with the page size and start index, while the date range stays transient. The
 * nested builder defaults resolved to false, and build() combines it with the base builder's
 * paging values and dates. A request built without calling setResolved therefore carries resolved
 * = false.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.PracticeFollowUpSearchRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class PracticeFollowUpSearchRequestImpl private constructor(
    @field:Expose @field:SerializedName("resolved") override val resolved: Boolean,
    @field:Expose @field:SerializedName("pageSize") override val pageSize: Int,
    @field:Expose @field:SerializedName("startIndex") override val startIndex: Int,
    @Transient override val startDate: Date?,
    @Transient override val endDate: Date?
) : BasePageRequestImpl(pageSize, startIndex, startDate, endDate), PracticeFollowUpSearchRequest {

    data class PracticeFollowUpSearchRequestBuilder(
        private var resolved: Boolean = false
    ) : BasePageRequestImpl.BasePageRequestBuilder<PracticeFollowUpSearchRequest>(),
        PracticeFollowUpSearchRequest.Builder {

        /**
         * setResolvedValue only stores the value; setResolved wraps it and returns this for
         * chaining.
         */
        fun setResolvedValue(resolved: Boolean) {
            this.resolved = resolved
        }

        override fun setResolved(resolved: Boolean): PracticeFollowUpSearchRequestBuilder {
            setResolvedValue(resolved)
            return this
        }

        override fun build(): PracticeFollowUpSearchRequest {
            return PracticeFollowUpSearchRequestImpl(
                resolved,
                getPageSize(),
                getStartIndex(),
                getStartDate(),
                getEndDate()
            )
        }

        /**
         * Only the resolved flag appears here, matching the data class constructor, so two
         * builders that differ only in paging or dates print the same.
         */
        override fun toString(): String {
            return "Builder(mResolved=$resolved)"
        }
    }

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<PracticeFollowUpSearchRequestImpl> =
            AbsParcelableEntity.Creator(PracticeFollowUpSearchRequestImpl::class.java)
    }
}

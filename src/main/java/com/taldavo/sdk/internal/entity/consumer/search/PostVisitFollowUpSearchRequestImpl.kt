/*
 * Represents a post-visit follow-up search request that adds a record type and a resolved flag to
 * the inherited paging values. The builder keeps the type as filterType. build() passes it as
 * recordType, which serializes under the JSON name "type", together with the resolved flag, page
 * size and start index, while the dates stay transient.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.PostVisitFollowUpSearchRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class PostVisitFollowUpSearchRequestImpl private constructor(
    @field:Expose @field:SerializedName("type") override val recordType: String?,
    @field:Expose @field:SerializedName("resolved") override val resolved: Boolean,
    @field:Expose @field:SerializedName("pageSize") override val pageSize: Int,
    @field:Expose @field:SerializedName("startIndex") override val startIndex: Int,
    @Transient override val startDate: Date?,
    @Transient override val endDate: Date?
) : BasePageRequestImpl(pageSize, startIndex, startDate, endDate), PostVisitFollowUpSearchRequest {

    /**
     * resolved is a non-null Boolean defaulting to false, so every built request carries an
     * explicit resolved value, while filterType defaults to null. Data class equality and copy
     * consider only these two fields.
     */
    data class PostVisitFollowUpSearchRequestBuilder(
        private var resolved: Boolean = false,
        private var filterType: String? = null
    ) : BasePageRequestImpl.BasePageRequestBuilder<PostVisitFollowUpSearchRequest>(),
        PostVisitFollowUpSearchRequest.Builder {

        fun setResolvedValue(resolved: Boolean) {
            this.resolved = resolved
        }

        fun setFilterType(filterType: String?) {
            this.filterType = filterType
        }

        /**
         * setType is the interface's name for this filter. It delegates to setFilterType, which
         * writes the same field but does not return the builder.
         */
        override fun setType(type: String?): PostVisitFollowUpSearchRequestBuilder {
            setFilterType(type)
            return this
        }

        override fun setResolved(resolved: Boolean): PostVisitFollowUpSearchRequestBuilder {
            setResolvedValue(resolved)
            return this
        }

        override fun build(): PostVisitFollowUpSearchRequest {
            return PostVisitFollowUpSearchRequestImpl(
                filterType,
                resolved,
                getPageSize(),
                getStartIndex(),
                getStartDate(),
                getEndDate()
            )
        }

        override fun toString(): String {
            return "Builder(mResolved=$resolved, mFilterType=$filterType)"
        }
    }

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<PostVisitFollowUpSearchRequestImpl> =
            AbsParcelableEntity.Creator(PostVisitFollowUpSearchRequestImpl::class.java)
    }
}

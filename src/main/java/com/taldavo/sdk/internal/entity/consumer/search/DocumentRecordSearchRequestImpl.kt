/*
 * Represents a document record search request that adds a sort direction to the inherited paging
 * values. The nested builder gathers the sort order plus the base paging values and dates, and
 * build() passes them all to the private constructor. The sort order string itself is transient.
 * Only its derived boolean is exposed for serialization, alongside the page size and start index
 * under their JSON names.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.DocumentRecordSearchRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class DocumentRecordSearchRequestImpl private constructor(
    @Transient override val sortOrder: String?,
    @field:Expose @field:SerializedName("pageSize") override val pageSize: Int,
    @field:Expose @field:SerializedName("startIndex") override val startIndex: Int,
    @Transient override val startDate: Date?,
    @Transient override val endDate: Date?
) :
    BasePageRequestImpl(pageSize, startIndex, startDate, endDate), DocumentRecordSearchRequest {

    /**
     * This is an exact, case-sensitive match: "asc" gives true, while "desc", "ASC" or null all
     * give false, so any value other than "asc" is sent as false.
     */
    @field:Expose
    @field:SerializedName("sortAsc")
    private var sortAscending: Boolean = "asc" == sortOrder

    data class DocumentRecordSearchRequestBuilder(
        private var sortOrder: String? = null
    ) : BasePageRequestImpl.BasePageRequestBuilder<DocumentRecordSearchRequest>(),
        DocumentRecordSearchRequest.Builder {

        override fun setSortOrder(sortOrder: String?): DocumentRecordSearchRequestBuilder {
            this.sortOrder = sortOrder
            return this
        }

        override fun build(): DocumentRecordSearchRequest {
            return DocumentRecordSearchRequestImpl(
                sortOrder,
                getPageSize(),
                getStartIndex(),
                getStartDate(),
                getEndDate()
            )
        }

        override fun toString(): String {
            return "Builder(mSortOrder=$sortOrder)"
        }
    }

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<DocumentRecordSearchRequestImpl> =
            AbsParcelableEntity.Creator(DocumentRecordSearchRequestImpl::class.java)
    }
}

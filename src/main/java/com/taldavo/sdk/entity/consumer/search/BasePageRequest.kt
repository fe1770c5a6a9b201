package com.taldavo.sdk.entity.consumer.search

import com.taldavo.sdk.entity.SDKEntity
import java.util.Date

/**
 * A request for one page of search results.
 */
interface BasePageRequest : SDKEntity {
    val pageSize: Int
    val startIndex: Int
    val startDate: Date?
    val endDate: Date?

    /**
     * Builds a page request of type [R].
     */
    interface Builder<R : BasePageRequest> {
        fun setStartDate(date: Date?): Builder<R>
        fun setEndDate(date: Date?): Builder<R>
        fun setPageSize(pageSize: Int): Builder<R>
        fun setStartIndex(startIndex: Int): Builder<R>
        fun build(): R
    }
}

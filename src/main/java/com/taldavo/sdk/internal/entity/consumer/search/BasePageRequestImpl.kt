/*
 * Holds the paging values shared by the consumer search requests (page size, start index and an
 * optional date range) and supplies a generic builder that collects them. Each concrete request's
 * builder inherits the four setters. Inside build() it reads the stored values back through the
 * protected getters and passes them to its request's constructor, which forwards them here. The
 * Date properties are transient, and Gson skips transient fields by default. Separate private
 * string fields hold their formatted forms.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.BasePageRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.util.DateFormatter
import java.util.Date

abstract class BasePageRequestImpl internal constructor(
    override val pageSize: Int,
    override val startIndex: Int,
    @Transient override val startDate: Date?,
    @Transient override val endDate: Date?
) :
    AbsParcelableEntity(), BasePageRequest {

    // Formatted forms of the dates, read through the (overridable) getters at construction time
    private var startDateString: String? = startDate?.let { DateFormatter.format(it) }

    /**
     * This uses the same derivation as the start string: a null date leaves it null and the
     * formatter is not called.
     */
    private var endDateString: String? = endDate?.let { DateFormatter.format(it) }

    /**
     * Defaults are a page size of 100 from index 0 with no date bounds. No setter checks its
     * argument, so zero or negative sizes, or an end date before the start date, reach build()
     * unchanged.
     */
    abstract class BasePageRequestBuilder<R : BasePageRequest>(
        private var startDate: Date? = null,
        private var endDate: Date? = null,
        private var pageSize: Int = 100,
        private var startIndex: Int = 0
    ) : BasePageRequest.Builder<R> {

        protected fun getEndDate(): Date? {
            return this.endDate
        }

        protected fun setEndDateValue(endDate: Date?) {
            this.endDate = endDate
        }

        protected fun getStartDate(): Date? {
            return this.startDate
        }

        protected fun setStartDateValue(startDate: Date?) {
            this.startDate = startDate
        }

        protected fun getStartIndex(): Int {
            return this.startIndex
        }

        protected fun setStartIndexValue(startIndex: Int) {
            this.startIndex = startIndex
        }

        protected fun getPageSize(): Int {
            return this.pageSize
        }

        protected fun setPageSizeValue(pageSize: Int) {
            this.pageSize = pageSize
        }

        /**
         * Each public setter stores the value through its protected counterpart and returns this
         * typed as the base builder, so a chain continuing from here statically sees only the base
         * builder's members.
         */
        override fun setStartDate(date: Date?): BasePageRequestBuilder<R> {
            setStartDateValue(date)
            return this
        }

        override fun setEndDate(date: Date?): BasePageRequestBuilder<R> {
            setEndDateValue(date)
            return this
        }

        override fun setPageSize(pageSize: Int): BasePageRequestBuilder<R> {
            setPageSizeValue(pageSize)
            return this
        }

        override fun setStartIndex(startIndex: Int): BasePageRequestBuilder<R> {
            setStartIndexValue(startIndex)
            return this
        }
    }
}

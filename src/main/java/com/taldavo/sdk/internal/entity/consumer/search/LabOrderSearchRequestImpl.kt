/*
 * Represents a lab order search request carrying three optional filters (reviewed, resolved and
 * vendor name) alongside the inherited paging values. The nested builder stores each filter and
 * offers both a plain setter and a chaining setter for it. build() hands the filters, the base
 * paging values and the dates to the private constructor. All five non-date values carry JSON
 * names for serialization, while the dates stay transient.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.LabOrderSearchRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * These filters are nullable, so a filter the builder never set stays null, which is distinct from
 * an explicit false.
 */
class LabOrderSearchRequestImpl private constructor(
    @field:Expose @field:SerializedName("reviewed") private val reviewed: Boolean?,
    @field:Expose @field:SerializedName("resolved") private val resolved: Boolean?,
    @field:Expose @field:SerializedName("vendorName") private val vendorName: String?,
    @field:Expose @field:SerializedName("pageSize") override val pageSize: Int,
    @field:Expose @field:SerializedName("startIndex") override val startIndex: Int,
    @Transient override val startDate: Date?,
    @Transient override val endDate: Date?
) : BasePageRequestImpl(pageSize, startIndex, startDate, endDate), LabOrderSearchRequest {

    /**
     * Because this is a data class, its equals, hashCode and copy cover only the three filters in
     * its constructor, not the inherited paging values or dates. toString is overridden and
     * likewise shows only the filters.
     */
    data class LabOrderSearchRequestBuilder(
        private var reviewed: Boolean? = null,
        private var resolved: Boolean? = null,
        private var vendorName: String? = null
    ) : BasePageRequestImpl.BasePageRequestBuilder<LabOrderSearchRequest>(), LabOrderSearchRequest.Builder {

        /**
         * The chaining overrides below call these non-chaining setters, so either path writes the
         * same field.
         */
        fun setResolvedValue(resolved: Boolean?) {
            this.resolved = resolved
        }

        fun setReviewedValue(reviewed: Boolean?) {
            this.reviewed = reviewed
        }

        fun setVendorNameValue(vendorName: String?) {
            this.vendorName = vendorName
        }

        override fun setResolved(resolved: Boolean?): LabOrderSearchRequestBuilder {
            setResolvedValue(resolved)
            return this
        }

        override fun setReviewed(reviewed: Boolean?): LabOrderSearchRequestBuilder {
            setReviewedValue(reviewed)
            return this
        }

        override fun setVendorName(vendorName: String?): LabOrderSearchRequestBuilder {
            setVendorNameValue(vendorName)
            return this
        }

        override fun build(): LabOrderSearchRequest {
            return LabOrderSearchRequestImpl(
                reviewed,
                resolved,
                vendorName,
                getPageSize(),
                getStartIndex(),
                getStartDate(),
                getEndDate()
            )
        }

        override fun toString(): String {
            return "Builder(mReviewed=$reviewed, mResolved=$resolved, mVendorName=$vendorName)"
        }
    }

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<LabOrderSearchRequestImpl> =
            AbsParcelableEntity.Creator(LabOrderSearchRequestImpl::class.java)
    }
}

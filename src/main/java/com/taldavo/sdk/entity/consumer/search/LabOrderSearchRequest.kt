/*
 * A paged search for lab orders. Its builder adds filters for resolved, reviewed and vendor name,
 * each of which may be null.
 */
package com.taldavo.sdk.entity.consumer.search

interface LabOrderSearchRequest : BasePageRequest {

    interface Builder : BasePageRequest.Builder<LabOrderSearchRequest> {
        fun setResolved(resolved: Boolean?): Builder
        fun setReviewed(reviewed: Boolean?): Builder
        fun setVendorName(vendorName: String?): Builder
    }
}

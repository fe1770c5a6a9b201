package com.taldavo.sdk.entity.consumer.search

interface DocumentRecordSearchRequest : BasePageRequest {
    /**
     * "asc" sorts the oldest documents first; anything else sorts the newest first.
     */
    val sortOrder: String?

    interface Builder : BasePageRequest.Builder<DocumentRecordSearchRequest> {
        fun setSortOrder(sortOrder: String?): Builder
    }
}

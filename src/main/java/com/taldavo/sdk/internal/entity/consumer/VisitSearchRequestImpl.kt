/*
 * Holds mutable visit search criteria: an optional date range, a source id, a disposition set, a
 * flag for removing reconnected visits and a page size. Callers adjust each criterion through
 * paired getters and setters, and Gson serializes the exposed fields under the keys shown. The
 * setters store values without checks. A startDate after endDate, or a pageSize of 0 or below, is
 * kept exactly as given.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.consumer.VisitSearchRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * [VisitSearchRequest] impl
 */
class VisitSearchRequestImpl : AbsSDKEntity(), VisitSearchRequest {
    @Expose
    @SerializedName("startDate")
    private var startDate: SDKLocalDate? = null

    @Expose
    @SerializedName("endDate")
    private var endDate: SDKLocalDate? = null

    @Expose
    @SerializedName("sourceId")
    private var sourceId: String? = null

    @Expose
    @SerializedName("dispositions")
    private var dispositions: Set<String>? = null

    @Expose
    @SerializedName("removeReconnectedVisits")
    private var removeReconnectedVisits: Boolean = false

    private val defaultPageSize = 10

    /**
     * Starts at 10 when setPageSize is never called.
     */
    @Expose
    @SerializedName("pageSize")
    private var pageSize: Int = 10

    /**
     * Both dates stay null until their setters are called.
     */
    override fun getStartDate(): SDKLocalDate? {
        return startDate
    }

    override fun setStartDate(startDate: SDKLocalDate?) {
        this.startDate = startDate
    }

    override fun getEndDate(): SDKLocalDate? {
        return endDate
    }

    override fun setEndDate(endDate: SDKLocalDate?) {
        this.endDate = endDate
    }

    override fun getSourceId(): String? {
        return sourceId
    }

    override fun setSourceId(sourceId: String?) {
        this.sourceId = sourceId
    }

    override fun getDispositions(): Set<String>? {
        return dispositions
    }

    /**
     * Stores the caller's set itself, not a copy. Later changes to a mutable set passed here
     * therefore show up in this request.
     */
    override fun setDispositions(dispositions: Set<String>?) {
        this.dispositions = dispositions
    }

    override fun getRemoveReconnectedVisits(): Boolean {
        return removeReconnectedVisits
    }

    override fun setRemoveReconnectedVisits(removeReconnectedVisits: Boolean) {
        this.removeReconnectedVisits = removeReconnectedVisits
    }

    override fun getPageSize(): Int {
        return pageSize
    }

    override fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitSearchRequestImpl::class.java)
    }
}

/*
 * Builds a device integration request that Gson sends as examDataEntries plus a visitId. The visit
 * object itself is transient and is kept only locally. Each assignment through the visit setter
 * derives visitId again, so the two stay matched.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.DeviceIntegrationRequest
import com.taldavo.sdk.entity.consumer.ExamDataRequest
import com.taldavo.sdk.entity.visit.Visit
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.visit.VisitImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Implementation of [DeviceIntegrationRequest].
 */
class DeviceIntegrationRequestImpl : AbsParcelableEntity, DeviceIntegrationRequest {

    @Expose
    @SerializedName(value = "examDataEntries")
    private var examDataEntries: List<ExamDataRequestImpl> = emptyList()

    @Expose
    @SerializedName(value = "visitId")
    private var visitId: String? = null

    /**
     * The initializer writes the field without calling the setter, so visitId stays null until a
     * visit is assigned. A visit that is not a VisitImpl, or that has no id, sets visitId to null.
     */
    @Transient
    override var visit: Visit = VisitImpl()
        set(value) {
            field = value
            updateVisitId(value)
        }

    override var examData: List<ExamDataRequest>
        get() = examDataEntries
        set(value) {
            // Expects every entry to be an ExamDataRequestImpl, the type serialized under
            // examDataEntries.
            examDataEntries = value as List<ExamDataRequestImpl>
        }

    constructor() : super()

    /**
     * Constructor
     *
     * @param visit the visit
     */
    constructor(visit: Visit?) : super() {
        visit?.let {
            this.visit = visit
            updateVisitId(visit)
        }
    }

    private fun updateVisitId(visit: Visit) {
        val visitId = (visit as? VisitImpl)?.id
        this.visitId = visitId?.encryptedId
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(DeviceIntegrationRequestImpl::class.java)
    }
}

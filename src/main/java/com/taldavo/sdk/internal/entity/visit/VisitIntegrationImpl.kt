/*
 * Describes one visit integration as read from JSON: its status, a context string, an identifier
 * and a raw config. The raw config stays private, and getConfig hands it out only for the ORBITA
 * context, wrapped in VisitIntegrationOrbitaConfigImpl.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitIntegration
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The SDK's internal [VisitIntegration] implementation
 */
class VisitIntegrationImpl : AbsSDKEntity(), VisitIntegration {
    @Expose
    @SerializedName("status")
    override var status: String? = null

    @Expose
    @SerializedName("context")
    override var context: String? = null

    @Expose
    @SerializedName("config")
    private var config: VisitIntegrationConfigImpl? = null

    /**
     * Builds a new wrapper on every call, so two calls never return the same instance; a null or
     * other context returns null, and so does a missing config.
     */
    override fun getConfig(): VisitIntegrationConfigImpl? {
        return if ("ORBITA" == context) config?.let { VisitIntegrationOrbitaConfigImpl(it) } else null
    }

    @Expose
    @SerializedName("contextIdentifier")
    override val contextIdentifier: String = ""

    companion object {

        /**
         * [Parcelable.Creator] for [VisitIntegrationImpl].
         */
        @JvmField
        internal val CREATOR = AbsParcelableEntity.Creator(VisitIntegrationImpl::class.java)
    }
}

/*
 * Holds an integration's links and status, read from the JSON keys waitingRoomAIUrl,
 * waitingRoomStatusUrl and status. It can only be built by copying another instance, with each
 * property initialised from the given config. url and statusUrl are protected and open so a
 * subclass can replace them, while status stays private here.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitIntegrationConfig
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The SDK's internal `VisitIntegrationConfig` implementation
 */
open class VisitIntegrationConfigImpl(config: VisitIntegrationConfigImpl) : AbsSDKEntity(),
    VisitIntegrationConfig {

    /**
     * The base backing field still receives config.url during construction, even when a subclass
     * overrides the getter.
     */
    @Expose
    @SerializedName("waitingRoomAIUrl")
    protected open val url: String? = config.url

    @Expose
    @SerializedName("waitingRoomStatusUrl")
    protected open val statusUrl: String? = config.statusUrl

    @Expose
    @SerializedName("status")
    private val status: String? = config.status

    companion object {

        /**
         * [Parcelable.Creator] for [VisitIntegrationConfigImpl].
         */
        @JvmField
        internal val CREATOR = AbsParcelableEntity.Creator(VisitIntegrationConfigImpl::class.java)
    }
}

package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * A third-party service joined to a visit, such as an assistant in the waiting room.
 */
interface VisitIntegration : SDKEntity {
    var status: String?
    var context: String?
    val contextIdentifier: String

    /**
     * The settings of the integration, or null when its context is not supported.
     */
    fun getConfig(): VisitIntegrationConfig?
}

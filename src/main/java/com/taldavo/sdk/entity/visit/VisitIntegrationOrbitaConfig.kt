package com.taldavo.sdk.entity.visit

/**
 * Settings of the waiting room assistant integration.
 */
interface VisitIntegrationOrbitaConfig : VisitIntegrationConfig {
    val url: String?
    val statusUrl: String?
}

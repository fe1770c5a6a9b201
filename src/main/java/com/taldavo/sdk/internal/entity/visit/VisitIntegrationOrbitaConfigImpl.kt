/*
 * Specialises the copied integration config for the ORBITA context by overriding url and statusUrl
 * with fixed values of its own instead of the ones taken from the source config.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitIntegrationOrbitaConfig

/**
 * The SDK's internal [VisitIntegrationOrbitaConfig] implementation
 */
class VisitIntegrationOrbitaConfigImpl(config: VisitIntegrationConfigImpl) :
    VisitIntegrationConfigImpl(config), VisitIntegrationOrbitaConfig {

    override val url: String? = ""

    override val statusUrl: String? = ""
}

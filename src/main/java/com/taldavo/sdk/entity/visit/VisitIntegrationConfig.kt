package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * Settings of a [VisitIntegration]; see the subtypes for each kind.
 */
interface VisitIntegrationConfig : SDKEntity

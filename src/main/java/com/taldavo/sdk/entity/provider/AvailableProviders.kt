package com.taldavo.sdk.entity.provider

import com.taldavo.sdk.entity.SDKEntity
import java.util.Date

/**
 * The providers free for an appointment on [date].
 */
interface AvailableProviders : SDKEntity {
    val availableProviders: List<AvailableProvider>?
    val date: Date?
}

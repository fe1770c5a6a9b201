package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * An invitation sent to a guest of a video visit.
 */
interface VideoInvitation : SDKEntity

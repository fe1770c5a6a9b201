package com.taldavo.sdk.entity.insurance

import com.taldavo.sdk.entity.SDKEntity

/**
 * Rules of the payer behind a health plan.
 */
interface PayerInfo : SDKEntity {
    val subscriberIdPattern: String?
    val subscriberIdPatternMsgKey: String?
    val isSuppressCharge: Boolean
    val isShowPrimarySubscriberQuestion: Boolean
}

package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.Account
import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.State

/**
 * Basic details of a consumer (a member of the platform).
 */
interface ConsumerInfo : Account {
    val address: Address?

    /**
     * The member type, for example "HP" for a health plan member.
     */
    val consumerType: String?
    val currentLocationState: State?
    val email: String
    val brandings: List<String>?
    val dob: SDKLocalDate
}

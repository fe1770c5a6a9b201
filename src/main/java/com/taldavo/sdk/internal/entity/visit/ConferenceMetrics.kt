package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import json.Expose
import json.JsonKey

/**
 * Connection counts for a conference, read from the JSON keys below. Any key that is never set
 * keeps its default of false or 0.
 */
internal class ConferenceMetrics : AbsSDKEntity() {

    @Expose
    @JsonKey("allConnected")
    private val allConnected: Boolean = false

    @Expose
    @JsonKey("aProviderAndMemberConnected")
    private val aProviderAndMemberConnected: Boolean = false

    @Expose
    @JsonKey("membersConnected")
    private val membersConnected: Int = 0

    @Expose
    @JsonKey("providersConnected")
    private val providersConnected: Int = 0

    @Expose
    @JsonKey("facilitatorsConnected")
    private val facilitatorsConnected: Int = 0

    @Expose
    @JsonKey("translatorsConnected")
    private val translatorsConnected: Int = 0

    @Expose
    @JsonKey("inflightCount")
    private val inflightCount: Int = 0

    @Expose
    @JsonKey("disconnected")
    private val disconnected: Int = 0

    @Expose
    @JsonKey("failed")
    private val failed: Int = 0

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ConferenceMetrics::class.java)
    }

}

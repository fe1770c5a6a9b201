/*
 * Holds a read-only snapshot of how many conference parties are connected, disconnected or failed,
 * filled by Gson from the fields marked @Expose. It travels between Android components as a
 * parcelable through CREATOR. No accessors are declared in this class, and any key missing from
 * the JSON leaves its false or zero default.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConferenceMetrics : AbsSDKEntity() {

    @Expose
    @SerializedName("allConnected")
    private val allConnected: Boolean = false

    @Expose
    @SerializedName("aProviderAndMemberConnected")
    private val aProviderAndMemberConnected: Boolean = false

    /**
     * Counts are plain Ints defaulting to 0, so a missing key and a real count of zero look the
     * same.
     */
    @Expose
    @SerializedName("membersConnected")
    private val membersConnected: Int = 0

    @Expose
    @SerializedName("providersConnected")
    private val providersConnected: Int = 0

    @Expose
    @SerializedName("facilitatorsConnected")
    private val facilitatorsConnected: Int = 0

    @Expose
    @SerializedName("translatorsConnected")
    private val translatorsConnected: Int = 0

    @Expose
    @SerializedName("inflightCount")
    private val inflightCount: Int = 0

    @Expose
    @SerializedName("disconnected")
    private val disconnected: Int = 0

    @Expose
    @SerializedName("failed")
    private val failed: Int = 0

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ConferenceMetrics::class.java)
    }

}

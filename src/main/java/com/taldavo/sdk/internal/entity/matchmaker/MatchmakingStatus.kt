/*
 * Holds the result of a matchmaking query: a status string, the matched ProviderImpl if there is
 * one, and the matchmaking flag, which defaults to false.
 */
package com.taldavo.sdk.internal.entity.matchmaker

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchmakingStatus : AbsHashableEntity() {
    @Expose @SerializedName("status") val status: String? = null
    @Expose @SerializedName("provider") val provider: ProviderImpl? = null
    @Expose @SerializedName("matchmaking") val isMatchmaking: Boolean = false

    /**
     * Leaves out isMatchmaking, so two objects that differ only in that flag return equal arrays.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(status, provider)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(MatchmakingStatus::class.java)
    }
}

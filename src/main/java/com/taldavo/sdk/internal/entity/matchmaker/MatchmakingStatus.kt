package com.taldavo.sdk.internal.entity.matchmaker

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import u1.a_2
import u1.c_2

internal class MatchmakingStatus : AbsHashableEntity() {
    /**
     * isMatchmaking defaults to false when absent.
     */
    @a_2 @c_2("status") val status: String? = null
    @a_2 @c_2("provider") val provider: ProviderImpl? = null
    @a_2 @c_2("matchmaking") val isMatchmaking: Boolean = false

    /**
     * Only status and provider are returned; isMatchmaking is not included.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(status, provider)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(MatchmakingStatus::class.java)
    }
}

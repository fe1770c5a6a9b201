package com.taldavo.sdk.internal.entity.matchmaker

import com.taldavo.sdk.entity.provider.ProviderType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

internal class MatchmakerRequest : AbsSDKEntity() {

    /**
     * Every field starts null, so unset criteria stay null rather than empty.
     */
    @a_2 @c_2("specialtyId") var specialtyId: String? = null
    /**
     * Private with no accessor here, so it is only set through the annotations.
     */
    @a_2 @c_2("languageSpoken") private var languageSpoken: String? = null
    @a_2 @c_2("practiceId") var practiceId: String? = null
    @a_2 @c_2("providerTypes") var providerTypes: Set<ProviderType>? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(MatchmakerRequest::class.java)
    }
}

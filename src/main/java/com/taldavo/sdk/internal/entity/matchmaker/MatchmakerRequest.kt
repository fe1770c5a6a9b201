/*
 * Collects the filters of a matchmaking request: specialtyId, languageSpoken, practiceId and
 * providerTypes. All are null until set, and Gson writes them under the same key names.
 */
package com.taldavo.sdk.internal.entity.matchmaker

import com.taldavo.sdk.entity.provider.ProviderType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchmakerRequest : AbsSDKEntity() {

    @Expose @SerializedName("specialtyId") var specialtyId: String? = null
    @Expose @SerializedName("languageSpoken") private var languageSpoken: String? = null
    @Expose @SerializedName("practiceId") var practiceId: String? = null
    /**
     * Typed as a Set, so each ProviderType can appear at most once.
     */
    @Expose @SerializedName("providerTypes") var providerTypes: Set<ProviderType>? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(MatchmakerRequest::class.java)
    }
}

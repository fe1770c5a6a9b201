package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The video conference of a visit and who takes part in it.
 */
class Conference : AbsSDKEntity() {

    @Expose
    @SerializedName("url")
    var url: String? = null
        private set

    @Expose
    @SerializedName("roomId")
    var roomId: String? = null
        private set

    @Expose
    @SerializedName("pin")
    var pin: String? = null
        private set

    /**
     * The video platform of the conference, e.g. PEXIP.
     */
    @Expose
    @SerializedName("modalityType")
    var modalityType: String? = null
        private set

    @Expose
    @SerializedName("participants")
    private var participants: List<ConferenceParticipant>? = null

    /**
     * The first participant in the provider role, or null.
     */
    val providerParticipant: ConferenceParticipant?
        get() = participantWithRole("PROVIDER")

    /**
     * The first participant in the member (consumer) role, or null.
     */
    val memberParticipant: ConferenceParticipant?
        get() = participantWithRole("MEMBER")

    private fun participantWithRole(role: String): ConferenceParticipant? =
        participants?.firstOrNull { role.equals(it.getRole(), ignoreCase = true) }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(Conference::class.java)
    }
}

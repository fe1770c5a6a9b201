package com.taldavo.sdk.internal.entity

import json.Expose
import json.JsonKey

/**
 * The private setters let other classes read urls, username and credential but never reassign
 * them.
 */
internal class TurnServerConfiguration : AbsParcelableEntity() {

    @Expose
    @JsonKey("urls")
    var urls: List<String>? = null
        private set

    @Expose
    @JsonKey("username")
    var username: String? = null
        private set

    @Expose
    @JsonKey("credential")
    var credential: String? = null
        private set

    companion object {

        @JvmField
        val CREATOR = Creator(TurnServerConfiguration::class.java)
    }
}

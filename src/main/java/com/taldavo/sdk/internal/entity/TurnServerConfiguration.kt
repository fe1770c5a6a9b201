/*
 * Describes a server configuration read from the JSON keys urls, username and credential. Callers
 * can read each value, but only the class itself or reflective deserialization can assign it, and
 * each value stays null when its key is absent.
 */
package com.taldavo.sdk.internal.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TurnServerConfiguration : AbsParcelableEntity() {

    @Expose
    @SerializedName("urls")
    var urls: List<String>? = null
        private set

    @Expose
    @SerializedName("username")
    var username: String? = null
        private set

    @Expose
    @SerializedName("credential")
    var credential: String? = null
        private set

    companion object {

        @JvmField
        val CREATOR = Creator(TurnServerConfiguration::class.java)
    }
}

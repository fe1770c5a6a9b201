/*
 * Named URL from a server response. AbsSDKEntity indexes these links by name, and getHashable
 * lists both name and url.
 */
package com.taldavo.sdk.internal.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class RestLink : AbsHashableEntity() {
    @Expose
    @SerializedName("name")
    var name: String? = null
        private set

    @Expose
    @SerializedName("url")
    var url: String? = null
        private set

    override fun getHashable(): Array<Any?> = arrayOf(name, url)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(RestLink::class.java)
    }
}

/*
 * Pair of server identifiers that are set only through deserialization, since both setters are
 * private. getHashable lists persistentId alone, the same value AbsIdEntity compares for equality.
 */
package com.taldavo.sdk.internal.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class Id : AbsHashableEntity() {

    @Expose
    @SerializedName("encryptedId")
    var encryptedId: String? = null
        private set

    @Expose
    @SerializedName("persistentId")
    var persistentId: String? = null
        private set


    override fun getHashable(): Array<Any?> = arrayOf(persistentId)

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(Id::class.java)
    }
}

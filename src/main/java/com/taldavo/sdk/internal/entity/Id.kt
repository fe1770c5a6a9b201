package com.taldavo.sdk.internal.entity

import u1.a_2
import u1.c_2

internal open class Id : AbsHashableEntity() {

    @a_2
    @c_2("encryptedId")
    var encryptedId: String? = null
        private set

    @a_2
    @c_2("persistentId")
    var persistentId: String? = null
        private set


    /**
     * Only persistentId is hashed, so two Ids that differ only in encryptedId hash alike.
     */
    override fun getHashable(): Array<Any?> = arrayOf(persistentId)

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(Id::class.java)
    }
}

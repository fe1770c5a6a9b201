package com.taldavo.sdk.internal.entity

import u1.a_2
import u1.c_2

open class RestLink : AbsHashableEntity() {
    @a_2
    @c_2("name")
    var name: String? = null
        private set

    @a_2
    @c_2("url")
    var url: String? = null
        private set

    /**
     * name is also the key AbsSDKEntity uses to find a link.
     */
    override fun getHashable(): Array<Any?> = arrayOf(name, url)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(RestLink::class.java)
    }
}

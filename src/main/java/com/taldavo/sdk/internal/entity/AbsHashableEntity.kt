package com.taldavo.sdk.internal.entity

/**
 * An entity that is equal to another of its class when the values from [getHashable] are equal,
 * in order. The hash code is built from the same values. Like every SDK entity it carries the links
 * the server sends with it (the app reads e.g. a two-factor step's links through [AbsSDKEntity]).
 */
abstract class AbsHashableEntity : AbsSDKEntity() {

    /**
     * The values that make up this entity's identity.
     */
    protected abstract fun getHashable(): Array<out Any?>

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        return getHashable().contentEquals((other as AbsHashableEntity).getHashable())
    }

    override fun hashCode(): Int = getHashable().contentHashCode()
}

/*
 * Describes a provider specialty matched by key alone, where two null keys count as equal and hash
 * to 0; toString shows the title, or empty text when none.
 */
package com.taldavo.android.member.entities.provider.info

/**
 * reports the provider specialties
 */
data class Specialty(
        var title: String? = null,
        var key: String? = null) {

    override fun equals(other: Any?): Boolean = this === other || (other is Specialty && this.javaClass == other?.javaClass && key == other?.key)
    override fun hashCode(): Int = key?.hashCode() ?: 0
    override fun toString(): String = title ?: ""

}

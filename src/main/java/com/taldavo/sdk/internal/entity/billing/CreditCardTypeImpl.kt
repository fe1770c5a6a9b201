/*
 * Describes one credit card type read from JSON: its name, type code, security-code length and a
 * regex string. Equality and hashing rely only on the type, so two entries with type "A" but
 * different names or regexes compare equal and hash alike.
 */
package com.taldavo.sdk.internal.entity.billing

import com.taldavo.sdk.entity.billing.CreditCardType
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("SpellCheckingInspection")
open class CreditCardTypeImpl : AbsSDKEntity(), CreditCardType {

    @Expose
    @SerializedName("cvvLength")
    private var cvvLength: Int = 0

    @Expose
    @SerializedName("name")
    private var name: String = ""

    @Expose
    @SerializedName("type")
    private var type: String = ""

    @Expose
    @SerializedName("regex")
    private var regex: String = ""

    override fun getCvvLength(): Int = cvvLength

    override fun getName(): String = name

    override fun getRegex(): String = regex

    override fun getType(): String = type

    /**
     * Accepts any CreditCardType implementation, not just this class, and compares that object's
     * type with this one's.
     */
    override fun equals(other: Any?): Boolean = other != null && other is CreditCardType && other.type == getType()

    override fun hashCode(): Int = getType().hashCode()

    companion object {

        @JvmField
        val CREATOR = Creator(CreditCardTypeImpl::class.java)
    }
}

package com.taldavo.sdk.internal.entity.billing

import com.taldavo.sdk.entity.billing.CreditCardType
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import json.Expose
import json.JsonKey

@Suppress("SpellCheckingInspection")
internal open class CreditCardTypeImpl : AbsSDKEntity(), CreditCardType {

    @Expose
    @JsonKey("cvvLength")
    private var cvvLength: Int = 0

    @Expose
    @JsonKey("name")
    private var name: String = ""

    @Expose
    @JsonKey("type")
    private var type: String = ""

    @Expose
    @JsonKey("regex")
    private var regex: String = ""

    override fun getCvvLength(): Int = cvvLength

    override fun getName(): String = name

    override fun getRegex(): String = regex

    override fun getType(): String = type

    /**
     * Equality looks only at type, so entries with the same type but a different name, regex or
     * CVV length are equal. hashCode uses the same key, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean = other != null && other is CreditCardType && other.type == getType()

    override fun hashCode(): Int = getType().hashCode()

    companion object {

        @JvmField
        val CREATOR = Creator(CreditCardTypeImpl::class.java)
    }
}

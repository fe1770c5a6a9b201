package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.visit.VisitRx
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.health.TermImpl
import u1.a_2
import u1.c_2

/**
 * Boolean flags are stored privately and exposed under is-prefixed properties.
 */
internal class VisitRxImpl : AbsIdEntity(), VisitRx {

    @a_2
    @c_2("createDate")
    private var createDateString: String? = null
    /**
     * Null or empty text gives a null date. Other text goes to SDKLocalDate.valueOf as a string,
     * not parsed as a number first.
     */
    override val createDate: SDKLocalDate?
        get() = if (createDateString.isNullOrEmpty()) {
            null
        } else {
            SDKLocalDate.valueOf(createDateString!!)
        }

    @a_2
    @c_2("dispenseAsWritten")
    private var dispenseAsWritten = false

    @a_2
    @c_2("asNeeded")
    private var asNeeded = false

    @a_2
    @c_2("stopWhenDirected")
    private var stopWhenDirected = false

    @a_2
    @c_2("dosage")
    override val dosage: String? = null

    @a_2
    @c_2("duration")
    override val duration: String? = null

    @a_2
    @c_2("frequency")
    override val frequency: String? = null

    override val isAsNeeded: Boolean
        get() = asNeeded

    override val isDispenseAsWritten: Boolean
        get() = dispenseAsWritten

    @a_2
    @c_2("instructions")
    @Suppress("SpellCheckingInspection")
    override val instructions: String? = null

    @a_2
    @c_2("addlInstr")
    override val addlInstr: String? = null

    @a_2
    @c_2("pharmacyNote")
    override val pharmacyNote: String? = null

    @a_2
    @c_2("quantity")
    override val quantity: String? = null

    /**
     * Defaults to 0 when no value has been set.
     */
    @a_2
    @c_2("refills")
    override val refills: Int = 0

    /**
     * Starts as an empty TermImpl, so name and description read through it without a null check.
     */
    @a_2
    @c_2("term")
    private val term: TermImpl = TermImpl()

    override val name: String?
        get() = term.name

    override val description: String?
        get() = term.description

    @a_2
    @c_2("measurementUnitQualifier")
    override val measurementUnitQualifier: String? = null

    @a_2
    @c_2("hasBeenReported")
    private var hasBeenReported: Boolean = false
    override val isHasBeenReported: Boolean
        get() = hasBeenReported

    @a_2
    @c_2("rxInstructions")
    override val rxInstructions: String? = null

    override val isStopWhenDirected: Boolean
        get() = stopWhenDirected

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitRxImpl::class.java)
    }
}

/*
 * Holds one prescription-style entry of a visit, filled from the JSON keys named in SerializedName
 * and identified through AbsIdEntity. Boolean flags are kept private and read through is-prefixed
 * properties, and name and description are not stored here but read from the nested term object.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.visit.VisitRx
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.health.TermImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitRxImpl : AbsIdEntity(), VisitRx {

    @Expose
    @SerializedName("createDate")
    private var createDateString: String? = null
    /**
     * Null or empty text gives null; any other text goes to SDKLocalDate.valueOf as a string,
     * unlike VisitReportImpl, which parses its date as a number. The date is rebuilt on every
     * read.
     */
    override val createDate: SDKLocalDate?
        get() = if (createDateString.isNullOrEmpty()) {
            null
        } else {
            SDKLocalDate.valueOf(createDateString!!)
        }

    @Expose
    @SerializedName("dispenseAsWritten")
    private var dispenseAsWritten = false

    @Expose
    @SerializedName("asNeeded")
    private var asNeeded = false

    @Expose
    @SerializedName("stopWhenDirected")
    private var stopWhenDirected = false

    @Expose
    @SerializedName("dosage")
    override val dosage: String? = null

    @Expose
    @SerializedName("duration")
    override val duration: String? = null

    @Expose
    @SerializedName("frequency")
    override val frequency: String? = null

    override val isAsNeeded: Boolean
        get() = asNeeded

    override val isDispenseAsWritten: Boolean
        get() = dispenseAsWritten

    @Expose
    @SerializedName("instructions")
    @Suppress("SpellCheckingInspection")
    override val instructions: String? = null

    @Expose
    @SerializedName("addlInstr")
    override val addlInstr: String? = null

    @Expose
    @SerializedName("pharmacyNote")
    override val pharmacyNote: String? = null

    @Expose
    @SerializedName("quantity")
    override val quantity: String? = null

    /**
     * Zero when the key is absent, so no refills and a missing value look the same.
     */
    @Expose
    @SerializedName("refills")
    override val refills: Int = 0

    /**
     * Starts as an empty TermImpl, which name and description read from when no term is supplied.
     */
    @Expose
    @SerializedName("term")
    private val term: TermImpl = TermImpl()

    override val name: String?
        get() = term.name

    override val description: String?
        get() = term.description

    @Expose
    @SerializedName("measurementUnitQualifier")
    override val measurementUnitQualifier: String? = null

    @Expose
    @SerializedName("hasBeenReported")
    private var hasBeenReported: Boolean = false
    override val isHasBeenReported: Boolean
        get() = hasBeenReported

    @Expose
    @SerializedName("rxInstructions")
    override val rxInstructions: String? = null

    override val isStopWhenDirected: Boolean
        get() = stopWhenDirected

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitRxImpl::class.java)
    }
}

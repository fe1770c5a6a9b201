/*
 * Holds one visit report filled from the JSON keys named in SerializedName, with memberName and
 * memberProxyName landing in the consumer-named properties. The date text stays private and is
 * converted on every read, into an SDKLocalDate by date and into a plain number by rawDate, so
 * nothing parsed is cached.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.visit.VisitReport
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.TimeZone

class VisitReportImpl : AbsHashableEntity(), VisitReport {

    @Expose
    @SerializedName("providerName")
    override val providerName: String? = null

    @Expose
    @SerializedName("memberName")
    override val consumerName: String = ""

    @Expose
    @SerializedName("memberProxyName")
    override val consumerProxyName: String? = null

    /**
     * Raw date text that both date and rawDate read; non-numeric text makes either of them throw
     * from toLong.
     */
    @Expose
    @SerializedName("date")
    private var dateString: String? = null
    /**
     * Parses the stored text as a number and reads it in the device's default time zone. Null
     * or empty text gives a null date.
     */
    override val date: SDKLocalDate?
        get() = dateString?.takeIf { it.isNotEmpty() }?.let { SDKLocalDate.valueOf(it.toLong(), TimeZone.getDefault()) }

    @Expose
    @SerializedName("disposition")
    override val disposition: String? = null

    @Expose
    @SerializedName("completed")
    override val isCompleted = false

    @Expose
    @SerializedName("schedule")
    override val schedule: VisitScheduleImpl? = null

    @Expose
    @SerializedName("endReason")
    override val endReason: String? = null

    @Expose
    @SerializedName("specialty")
    override val specialty: ProviderTypeImpl? = null

    /**
     * Uses -1 for null or empty text, so "12345" gives 12345 and "" gives -1.
     */
    override val rawDate: Long
        get() = if (dateString.isNullOrEmpty()) -1 else dateString!!.toLong()

    /**
     * Lists six fields and uses the unparsed date text; schedule, endReason and specialty are left
     * out.
     */
    override fun getHashable(): Array<Any?> = arrayOf(providerName, consumerName, consumerProxyName, dateString, disposition, isCompleted)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitReportImpl::class.java)
    }
}

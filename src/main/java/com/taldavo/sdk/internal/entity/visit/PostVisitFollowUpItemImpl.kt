/*
 * Describes one follow-up item after a visit, which may include referral details, filled by Gson.
 * The created date and the time arrive as numeric text and are parsed only when their accessors
 * run. Bad text therefore fails at read time rather than during parsing.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.PostVisitFollowUpItem
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class PostVisitFollowUpItemImpl : AbsHashableEntity(), PostVisitFollowUpItem {
    @Expose
    @SerializedName("resolved")
    private val resolved: Boolean = false

    @Expose
    @SerializedName("type")
    override val type: String? = null

    override val isResolved get() = resolved

    @Expose
    @SerializedName("category")
    override val category: String? = null

    @Expose
    @SerializedName("createdDate")
    private val createdDateText: String? = null

    /**
     * Reads createdDateText as epoch milliseconds, so "0" gives the epoch instant. Null gives
     * null, and non-numeric text throws NumberFormatException.
     */
    override fun createdDate(): Date? = createdDateText?.let { Date(it.toLong()) }

    @Expose
    @SerializedName("specialtyName")
    override val specialtyName: String? = null

    @Expose
    @SerializedName("reason")
    override val reason: String? = null

    @Expose
    @SerializedName("notes")
    override val notes: String? = null

    /**
     * The JSON key "detail" maps to referralDetails, which stays null when no referral data is
     * sent.
     */
    @Expose
    @SerializedName("detail")
    override val referralDetails: PostVisitFollowUpItemReferralDetailsImpl? = null

    @Expose
    @SerializedName("description")
    override val description: String = ""

    // Time as sent by the server, a number in text form
    @Expose
    @SerializedName("time")
    private val timeText: String = ""

    /**
     * Parses on every read. The "" default throws NumberFormatException, so reading time on an
     * item that was sent without one fails.
     */
    override val time get() = timeText.toLong()

    /**
     * Hashing uses the raw text fields instead of parsed values, so computing equality never
     * throws. The nested referralDetails object is included as well.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(
                description,
                timeText,
                type,
                category,
                createdDateText,
                isResolved,
                specialtyName,
                reason,
                notes,
                referralDetails
        )
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PostVisitFollowUpItemImpl::class.java)
    }
}

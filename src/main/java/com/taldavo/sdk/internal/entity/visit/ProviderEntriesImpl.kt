/*
 * Collects what a provider recorded for a visit: notes, follow-ups, lab orders, prescriptions,
 * procedures and diagnoses, all filled by Gson. The notes arrive as HTML text, and notesSpanned
 * converts them into styled text with Html.fromHtml each time it is read.
 */
package com.taldavo.sdk.internal.entity.visit

import android.text.Html
import android.text.Spanned
import com.taldavo.sdk.entity.visit.ProviderEntries
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProviderEntriesImpl : AbsSDKEntity(), ProviderEntries {

    @Expose
    @SerializedName("notes")
    override val notes: String? = null

    /**
     * Null or empty notes give an empty Spanned instead of null. Other notes are trimmed first, so
     * surrounding whitespace does not become blank styled text. The conversion reruns on every
     * read.
     */
    override val notesSpanned: Spanned
        get() {
            return if (notes == null || notes.isEmpty()) {
                Html.fromHtml("")
            } else {
                Html.fromHtml(notes.trim())
            }
        }

    @Expose
    @SerializedName("followUpAgendaItems")
    override val agendaItemFollowUps: List<AgendaItemFollowUpImpl>? = null

    @Expose
    @SerializedName("postVisitFollowUpItems")
    override val postVisitFollowUpItems: List<PostVisitFollowUpItemImpl>? = null

    @Expose
    @SerializedName("labOrders")
    override val labOrders: List<LabOrderImpl>? = null

    /**
     * The sets default to empty while the lists above default to null, so callers must check for
     * null only on follow-ups and lab orders. As sets, duplicate entries collapse according to
     * element equality.
     */
    @Expose
    @SerializedName("prescriptions")
    override val prescriptions: Set<VisitRxImpl> = emptySet()

    @Expose
    @SerializedName("procedures")
    override val procedures: Set<VisitProcedureImpl> = emptySet()

    @Expose
    @SerializedName("diagnoses")
    override val diagnoses: Set<VisitDiagnosisImpl> = emptySet()

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ProviderEntriesImpl::class.java)
    }
}

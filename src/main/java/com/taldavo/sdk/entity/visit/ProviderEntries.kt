package com.taldavo.sdk.entity.visit

import android.text.Spanned
import com.taldavo.sdk.entity.SDKEntity

/**
 * What the provider recorded during a visit.
 */
interface ProviderEntries : SDKEntity {
    val notes: String?
    val notesSpanned: Spanned

    /**
     * Follow-ups the provider added to the agenda.
     */
    val agendaItemFollowUps: List<SDKEntity>?
    val postVisitFollowUpItems: List<PostVisitFollowUpItem>?
    val labOrders: List<LabOrder>?
    val prescriptions: Set<VisitRx>
    val procedures: Set<VisitProcedure>
    val diagnoses: Set<SDKEntity>
}

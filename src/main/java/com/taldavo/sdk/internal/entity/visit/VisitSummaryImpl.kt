package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.TriageQuestion
import com.taldavo.sdk.entity.visit.VisitSummary
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.StateImpl
import com.taldavo.sdk.internal.entity.VisitModalityImpl
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.consumer.ConsumerInfoImpl
import com.taldavo.sdk.internal.entity.pharmacy.PharmacyImpl
import com.taldavo.sdk.internal.entity.provider.ProviderInfoImpl
import com.taldavo.sdk.internal.util.Logger
import u1.a_2
import u1.c_2

internal open class VisitSummaryImpl : AbsSDKEntity(), VisitSummary {


    @a_2
    @c_2("cost")
    private var cost: VisitCostImpl? = null
    override val visitCost: VisitCostImpl?
        get() = cost

    @a_2
    @c_2("pharmacy")
    override val pharmacy: PharmacyImpl? = null

    @a_2
    @c_2("shippingAddress")
    override val shippingAddress: AddressImpl? = null

    @a_2
    @c_2("engagementId")
    private var engagementId: Id? = null

    fun getEngagementId(): Id? = engagementId

    @a_2
    @c_2("providerProxy")
    override val providerProxy: ProviderInfoImpl? = null

    @a_2
    @c_2("memberProxy")
    private var memberProxy: ConsumerInfoImpl? = null
    override val consumerProxy: ConsumerInfoImpl?
        get() = memberProxy

    @a_2
    @c_2("memberLocation")
    private var memberLocation: StateImpl? = null
    override val consumerLocation: StateImpl?
        get() = memberLocation

    @a_2
    @c_2("multiwayVideoEnabled")
    private var multiwayVideoEnabled: Boolean = false

    @a_2
    @c_2("schedule")
    override val schedule: VisitScheduleImpl? = null

    @a_2
    @c_2("endReason")
    override val endReason: String? = null

    @a_2
    @c_2("disposition")
    override val disposition: String? = null

    @a_2
    @c_2("modality")
    override val modality: VisitModalityImpl? = null

    /**
     * These objects start as empty instances rather than null.
     */
    @a_2
    @c_2("formularyRestriction")
    override val formularyRestriction: StateFormularyRestrictionImpl = StateFormularyRestrictionImpl()

    @a_2
    @c_2("providerEntries")
    override val providerEntries: ProviderEntriesImpl = ProviderEntriesImpl()

    @a_2
    @c_2("assignedProvider")
    private val assignedProvider = ProviderInfoImpl()
    override val assignedProviderInfo: ProviderInfoImpl
        get() = assignedProvider

    @a_2
    @c_2("member")
    private val member = ConsumerImpl()
    override val consumer: ConsumerImpl
        get() = member

    @a_2
    @c_2("practiceName")
    override val practiceName: String = ""

    @a_2
    @c_2("consumerFeedbackQuestion")
    override val consumerFeedbackQuestion: ConsumerFeedbackQuestionImpl = ConsumerFeedbackQuestionImpl()

    @a_2
    @c_2("triageQuestions")
    private val triageQuestionStrings = ArrayList<String>()

    /**
     * Retrieves the TriageQuestions associated with this engagement, if any.
     * Answers are paired with questions by position.
     *
     * @return the TriageQuestions associated with this engagement
     */
    override val triageQuestions: List<TriageQuestion> by lazy {
        // The list is built once, on first read, and then cached. Both triage lists must be filled
        // before this property is first accessed, or later entries never appear.
        val questions = ArrayList<TriageQuestion>()
        // If either list is empty, the result is empty, even when the other list has entries.
        if (triageQuestionStrings.isNotEmpty() && triageAnswers.isNotEmpty()) {
            // A size mismatch is only logged, and the pairing still goes ahead.
            if (triageQuestionStrings.size != triageAnswers.size) {
                Logger.e(className, "Triage questions not equal to triage answers.")
            }

            for (question in triageQuestionStrings) {
                val triageQuestionImpl = TriageQuestionImpl()
                triageQuestionImpl.question = question
                val index = triageQuestionStrings.indexOf(question)
                // A question past the end of the answers gets an empty answer. For example, 3
                // questions and 2 answers give "" for the third.
                triageQuestionImpl.answer = if (index < triageAnswers.size) triageAnswers[index] else ""
                questions.add(triageQuestionImpl)
            }
        }
        questions
    }

    @a_2
    @c_2("triageAnswers")
    private val triageAnswers = ArrayList<String>()

    /**
     * Returns the backing list itself under a read-only type, not a copy.
     */
    protected fun getTriageAnswers(): List<String> = triageAnswers

    protected fun getTriageQuestionStrings(): List<String> = triageQuestionStrings

    @a_2
    @c_2("videoInviteEmails")
    private val videoInviteEmails: Set<String> = emptySet()
    override val inviteEmails: Set<String>
        get() = videoInviteEmails

    @a_2
    @c_2("hipaaNoticeText")
    override val hipaaNoticeText: String = ""

    @a_2
    @c_2("additionalHipaaNoticeText")
    override val additionalHipaaNoticeText: String = ""

    @a_2
    @c_2("intake")
    override val intake: IntakeImpl = IntakeImpl()

    companion object {
        // The log tag is the VisitSummary interface name, so subclasses log under the same tag.
        protected val className: String = VisitSummary::class.java.name

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitSummaryImpl::class.java)
    }
}

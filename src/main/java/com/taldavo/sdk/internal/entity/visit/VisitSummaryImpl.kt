/*
 * Holds the summary of one visit as read from the JSON keys named in SerializedName, mostly nested
 * entities for cost, pharmacy, providers, consumer, schedule and intake. Several keys are stored
 * in private fields and exposed under other names, such as memberProxy as consumerProxy and member
 * as consumer. Triage questions and answers arrive as two parallel string lists and are paired
 * into TriageQuestion objects once, on first read. The class is open, and subclasses reach the raw
 * triage lists through protected getters.
 */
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
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class VisitSummaryImpl : AbsSDKEntity(), VisitSummary {


    @Expose
    @SerializedName("cost")
    private var cost: VisitCostImpl? = null
    override val visitCost: VisitCostImpl?
        get() = cost

    @Expose
    @SerializedName("pharmacy")
    override val pharmacy: PharmacyImpl? = null

    @Expose
    @SerializedName("shippingAddress")
    override val shippingAddress: AddressImpl? = null

    /**
     * Deserialized as an Id object rather than a string, and readable only through
     * getEngagementId.
     */
    @Expose
    @SerializedName("engagementId")
    private var engagementId: Id? = null

    fun getEngagementId(): Id? = engagementId

    @Expose
    @SerializedName("providerProxy")
    override val providerProxy: ProviderInfoImpl? = null

    @Expose
    @SerializedName("memberProxy")
    private var memberProxy: ConsumerInfoImpl? = null
    override val consumerProxy: ConsumerInfoImpl?
        get() = memberProxy

    @Expose
    @SerializedName("memberLocation")
    private var memberLocation: StateImpl? = null
    override val consumerLocation: StateImpl?
        get() = memberLocation

    @Expose
    @SerializedName("multiwayVideoEnabled")
    private var multiwayVideoEnabled: Boolean = false

    @Expose
    @SerializedName("schedule")
    override val schedule: VisitScheduleImpl? = null

    @Expose
    @SerializedName("endReason")
    override val endReason: String? = null

    @Expose
    @SerializedName("disposition")
    override val disposition: String? = null

    @Expose
    @SerializedName("modality")
    override val modality: VisitModalityImpl? = null

    /**
     * Non-null nested objects in this class start as empty instances, so their getters return an
     * object even when the key is absent.
     */
    @Expose
    @SerializedName("formularyRestriction")
    override val formularyRestriction: StateFormularyRestrictionImpl = StateFormularyRestrictionImpl()

    @Expose
    @SerializedName("providerEntries")
    override val providerEntries: ProviderEntriesImpl = ProviderEntriesImpl()

    @Expose
    @SerializedName("assignedProvider")
    private val assignedProvider = ProviderInfoImpl()
    override val assignedProviderInfo: ProviderInfoImpl
        get() = assignedProvider

    @Expose
    @SerializedName("member")
    private val member = ConsumerImpl()
    override val consumer: ConsumerImpl
        get() = member

    @Expose
    @SerializedName("practiceName")
    override val practiceName: String = ""

    @Expose
    @SerializedName("consumerFeedbackQuestion")
    override val consumerFeedbackQuestion: ConsumerFeedbackQuestionImpl = ConsumerFeedbackQuestionImpl()

    /**
     * Questions by position; entry i pairs with entry i of triageAnswers.
     */
    @Expose
    @SerializedName("triageQuestions")
    private val triageQuestionStrings = ArrayList<String>()

    /**
     * Retrieves the TriageQuestions associated with this engagement, if any.
     * Answers are paired with questions by position.
     *
     * @return the TriageQuestions associated with this engagement
     */
    override val triageQuestions: List<TriageQuestion> by lazy {
        // Runs once, on first read, and the result is kept; later changes to either list are not
        // reflected.
        val questions = ArrayList<TriageQuestion>()
        // Either list being empty gives an empty result, so three questions with no answers yield
        // no TriageQuestion at all.
        if (triageQuestionStrings.isNotEmpty() && triageAnswers.isNotEmpty()) {
            // A size mismatch is only logged; pairing still goes on.
            if (triageQuestionStrings.size != triageAnswers.size) {
                Logger.e(className, "Triage questions not equal to triage answers.")
            }

            for ((index, question) in triageQuestionStrings.withIndex()) {
                val triageQuestionImpl = TriageQuestionImpl()
                triageQuestionImpl.question = question
                // Questions beyond the answers get an empty answer and extra answers are dropped:
                // three questions and two answers give a third pair with "", two questions and
                // three answers ignore the last answer.
                triageQuestionImpl.answer = if (index < triageAnswers.size) triageAnswers[index] else ""
                questions.add(triageQuestionImpl)
            }
        }
        questions
    }

    /**
     * Read by the lazy triageQuestions block, so it must be filled before triageQuestions is first
     * read.
     */
    @Expose
    @SerializedName("triageAnswers")
    private val triageAnswers = ArrayList<String>()

    protected fun getTriageAnswers(): List<String> = triageAnswers

    protected fun getTriageQuestionStrings(): List<String> = triageQuestionStrings

    @Expose
    @SerializedName("videoInviteEmails")
    private val videoInviteEmails: Set<String> = emptySet()
    override val inviteEmails: Set<String>
        get() = videoInviteEmails

    @Expose
    @SerializedName("hipaaNoticeText")
    override val hipaaNoticeText: String = ""

    @Expose
    @SerializedName("additionalHipaaNoticeText")
    override val additionalHipaaNoticeText: String = ""

    @Expose
    @SerializedName("intake")
    override val intake: IntakeImpl = IntakeImpl()

    companion object {
        // Logging tag for the triage mismatch message; it names the VisitSummary interface, not
        // this class.
        protected val className: String = VisitSummary::class.java.name

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitSummaryImpl::class.java)
    }
}

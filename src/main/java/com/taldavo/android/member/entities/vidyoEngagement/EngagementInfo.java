package com.taldavo.android.member.entities.vidyoEngagement;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.billing.PaymentMethod;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.providers.Provider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A visit (engagement) from its creation to its end: who it is with and for, its modality and
 * type, what it costs and how it is paid, the messages the server gives for billing, the state of
 * the health plan eligibility check, the options the visit is started with and why it ended.
 */
public class EngagementInfo extends AbsEntity {
    public static final AbsParcelableCreator<EngagementInfo> CREATOR = new AbsParcelableCreator<>(EngagementInfo.class);

    /**
     * Why a visit ended, as far as the app acts on it.
     */
    public enum EndReason {
        PROVIDER_END
    }

    @Expose
    private Identity engagementId;

    @Expose
    private Identity practiceId;

    @Expose
    private Provider provider;

    @Expose
    private Dependent dependent;

    @Expose
    private Identity dependentId;

    // a modality name, e.g. "VIDEO"
    @Expose
    private String modality;

    @Expose
    private String visitType;

    @Expose
    private double engagementCost;

    @Expose
    private double engagementExtensionCost;

    @Expose
    private boolean zeroCostEngagement;

    @Expose
    private boolean transferCostChanged;

    @Expose
    private boolean allowCouponCode;

    @Expose
    private String couponCode;

    @Expose
    private PaymentMethod paymentMethod;

    @Expose
    private ArrayList<CreditCard> creditCards = new ArrayList<>();

    @Expose
    private String paymentMessage;

    @Expose
    private boolean acceptInsuranceEnabled;

    @Expose
    private boolean residencyCheckRequired;

    @Expose
    private boolean deferredBillingEnabled;

    @Expose
    private String deferredBillingText;

    @Expose
    private String deferredBillingWrapUpText;

    @Expose
    private boolean chargeSuppressed;

    @Expose
    private String suppressChargePaymentMessage;

    @Expose
    private String suppressChargeMaximumCostMessage;

    @Expose
    private String suppressChargeWrapupMessage;

    // state of the health plan eligibility request, an X12EligibilityStatus name
    @Expose
    private String eligRequestStatus;

    // an EligibilityExceptionType name
    @Expose
    private String eligRequestError;

    @Expose
    private boolean shareHealthSummary;

    @Expose
    private boolean otherProvidersAvailable;

    @Expose
    private boolean matchmakerConversation;

    @Expose
    private boolean quickTransfer;

    @Expose
    private List<String> inviteEmails = new ArrayList<>();

    // set when the visit was found by searching for the first available provider
    @Expose
    private boolean firstAvailableFlow;

    @Expose
    private String firstAvailSearchStartTm;

    @Expose
    private String firstAvailSearchEndTm;

    @Expose
    private Long firstAvailProvAskCount;

    @Expose
    private String providerSearchType;

    // the number a phone visit calls the member at
    @Expose
    private String initiatorPhoneNumber;

    // seconds the member waited
    @Expose
    private long waitTime;

    private EndReason endReason;

    @Expose
    private String endReasonString;

    public Identity getEngagementId() {
        return engagementId;
    }

    public void setEngagementId(final Identity engagementId) {
        this.engagementId = engagementId;
    }

    public Identity getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(final Identity practiceId) {
        this.practiceId = practiceId;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(final Provider provider) {
        this.provider = provider;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public void setDependent(final Dependent dependent) {
        this.dependent = dependent;
    }

    /**
     * @return the id of the dependent the visit is for, or null for the member
     */
    public Identity getDependentId() {
        return dependentId;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(final String modality) {
        this.modality = modality;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(final String visitType) {
        this.visitType = visitType;
    }

    public double getEngagementCost() {
        return engagementCost;
    }

    public void setEngagementCost(final double engagementCost) {
        this.engagementCost = engagementCost;
    }

    public double getEngagementExtensionCost() {
        return engagementExtensionCost;
    }

    public void setEngagementExtensionCost(final double engagementExtensionCost) {
        this.engagementExtensionCost = engagementExtensionCost;
    }

    public boolean isZeroCostEngagement() {
        return zeroCostEngagement;
    }

    public void setZeroCostEngagement(final boolean zeroCostEngagement) {
        this.zeroCostEngagement = zeroCostEngagement;
    }

    public void setTransferCostChanged(final boolean transferCostChanged) {
        this.transferCostChanged = transferCostChanged;
    }

    public boolean isAllowCouponCode() {
        return allowCouponCode;
    }

    public void setAllowCouponCode(final boolean allowCouponCode) {
        this.allowCouponCode = allowCouponCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(final String couponCode) {
        this.couponCode = couponCode;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(final PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * @return the credit card types the visit may be paid with
     */
    public ArrayList<CreditCard> getCreditCards() {
        return creditCards;
    }

    public String getPaymentMessage() {
        return paymentMessage;
    }

    public boolean isAcceptInsuranceEnabled() {
        return acceptInsuranceEnabled;
    }

    public void setAcceptInsuranceEnabled(final boolean acceptInsuranceEnabled) {
        this.acceptInsuranceEnabled = acceptInsuranceEnabled;
    }

    public boolean isResidencyCheckRequired() {
        return residencyCheckRequired;
    }

    public boolean getEnabledDeferredBilling() {
        return deferredBillingEnabled;
    }

    public String getDeferredBillingText() {
        return deferredBillingText;
    }

    public String getDeferredBillingWrapUpText() {
        return deferredBillingWrapUpText;
    }

    public boolean getChargeSuppressed() {
        return chargeSuppressed;
    }

    public String getSuppressChargePaymentMessage() {
        return suppressChargePaymentMessage;
    }

    public String getSuppressChargeMaximumCostMessage() {
        return suppressChargeMaximumCostMessage;
    }

    public String getSuppressChargeWrapupMessage() {
        return suppressChargeWrapupMessage;
    }

    public String getEligRequestStatus() {
        return eligRequestStatus;
    }

    public String getEligRequestError() {
        return eligRequestError;
    }

    public boolean isShareHealthSummary() {
        return shareHealthSummary;
    }

    public boolean isOtherProvidersAvailable() {
        return otherProvidersAvailable;
    }

    public boolean isMatchmakerConversation() {
        return matchmakerConversation;
    }

    public void setMatchmakerConversation(final boolean matchmakerConversation) {
        this.matchmakerConversation = matchmakerConversation;
    }

    /**
     * @param quickTransfer true if the visit is a quick transfer from another provider's visit
     */
    public void setQuickTransfer(final boolean quickTransfer) {
        this.quickTransfer = quickTransfer;
    }

    /**
     * @return the emails of the guests invited to the visit
     */
    public List<String> getInviteEmails() {
        return inviteEmails;
    }

    public boolean isFirstAvailableFlow() {
        return firstAvailableFlow;
    }

    public String getFirstAvailSearchStartTm() {
        return firstAvailSearchStartTm;
    }

    public String getFirstAvailSearchEndTm() {
        return firstAvailSearchEndTm;
    }

    /**
     * @return how many providers were asked before one accepted, or null
     */
    public Long getFirstAvailProvAskCount() {
        return firstAvailProvAskCount;
    }

    public String getProviderSearchType() {
        return providerSearchType;
    }

    public String getInitiatorPhoneNumber() {
        return initiatorPhoneNumber;
    }

    public void setInitiatorPhoneNumber(final String initiatorPhoneNumber) {
        this.initiatorPhoneNumber = initiatorPhoneNumber;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public EndReason getEndReason() {
        return endReason;
    }

    public void setEndReason(final EndReason endReason) {
        this.endReason = endReason;
    }

    /**
     * @return the end reason as the server reported it
     */
    public String getEndReasonString() {
        return endReasonString;
    }

    public void setEndReasonString(final String endReasonString) {
        this.endReasonString = endReasonString;
    }
}

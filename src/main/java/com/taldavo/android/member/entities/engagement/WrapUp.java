package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.AnalyticsEventData;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.providers.Provider;

import com.google.gson.Gson;

/**
 * <p>
 * POJO representing a visit's wrap up section.
 * </p>
 */
public class WrapUp implements Parcelable {

    /**
     * Every field travels inside one Gson JSON string. Nested types such as Pharmacy, Provider and
     * the item arrays are written by Gson reflection, so whatever Parcelable code they have is not
     * used here. Each field type must survive a Gson round trip.
     */
    private AdditionalItem[] additionalItems;
    private AnalyticsEventData[] analyticsData;
    /**
     * Primitive fields cannot be null. A missing JSON key leaves cost and extensionCopay at 0.0
     * and the flags at false, so an absent value and a real zero or false look the same.
     */
    private double cost;
    private boolean couponUsed;
    private Diagnose[] diagnoses;
    private String engType;
    private double extensionCopay;
    private String feedbackQuestion;
    private String[] feedbackResponses;
    private boolean feedbackShown;
    private AgendaItem[] followUps;
    private String healthSystemLinkText;
    private String healthSystemLinkURL;
    private String healthSystemMoreInfo;
    private String membershipLevel;
    private Pharmacy pharmacy;
    private Prescription[] prescriptions;
    private String providerNotes;
    private boolean providerWaived;
    private String sharingConvoTerms1;
    private String sharingConvoTerms2;
    private boolean socialMediaEnabled;
    private String socialMediaLink;
    private String socialMediaText;
    private Provider transferToProvider;
    private String[] videoInviteEmails;

    /**
     * <p>
     * Gets the list of additional items for this visit.
     * </p>
     *
     * @return the additionalItems
     */
    public AdditionalItem[] getAdditionalItems() {
        // Returns the stored array itself, not a copy, and the other array getters do the same.
        // Changing an element changes this WrapUp. The result is null when the array was never set
        // or was absent from the JSON.
        return additionalItems;
    }

    /**
     * <p>
     * Gets the list of analytics event data.
     * </p>
     *
     * @return the analyticsData
     */
    public AnalyticsEventData[] getAnalyticsData() {
        return analyticsData;
    }

    /**
     * <p>
     * Gets the cost of the visit.
     * </p>
     *
     * @return the cost
     */
    public double getCost() {
        return cost;
    }

    /**
     * <p>
     * Gets the list of possible diagnoses.
     * </p>
     *
     * @return the diagnoses
     */
    public Diagnose[] getDiagnoses() {
        return diagnoses;
    }

    /**
     * Retrieves the consult Type.
     * @return the engType
     */
    public String getEngType() {
        return engType;
    }

    /**
     * <p>
     * Gets the extension copay for this visit.
     * </p>
     *
     * @return the extensionCopay
     */
    public double getExtensionCopay() {
        return extensionCopay;
    }

    /**
     * <p>
     * Gets the feedback question.
     * </p>
     *
     * @return the feedbackQuestion
     */
    public String getFeedbackQuestion() {
        return feedbackQuestion;
    }

    /**
     * <p>
     * Gets an array of feedback responses.
     * </p>
     *
     * @return the feedbackResponses
     */
    public String[] getFeedbackResponses() {
        return feedbackResponses;
    }

    /**
     * <p>
     * Gets the follow-up items for this visit.
     * </p>
     *
     * @return the followUps
     */
    public AgendaItem[] getFollowUps() {
        return followUps;
    }

    /**
     * <p>
     * Gets the health system link text.
     * </p>
     *
     * @return the healthSystemLinkText
     */
    public String getHealthSystemLinkText() {
        return healthSystemLinkText;
    }

    /**
     * <p>
     * Gets the health system link URL.
     * </p>
     *
     * @return the healthSystemLinkURL
     */
    public String getHealthSystemLinkURL() {
        // Returned exactly as stored. No URL parsing or checking happens in this class.
        return healthSystemLinkURL;
    }

    /**
     * <p>
     * Gets the more info text for this visit.
     * </p>
     *
     * @return the healthSystemMoreInfo
     */
    public String getHealthSystemMoreInfo() {
        return healthSystemMoreInfo;
    }

    /**
     * <p>
     * Gets the membership level.
     * </p>
     *
     * @return the membershipLevel
     */
    public String getMembershipLevel() {
        return membershipLevel;
    }

    /**
     * <p>
     * Gets the selected pharmacy where the prescriptions are going.
     * </p>
     *
     * @return the pharmacy
     */
    public Pharmacy getPharmacy() {
        return pharmacy;
    }

    /**
     * <p>
     * Gets the list of prescriptions.
     * </p>
     *
     * @return the prescriptions
     */
    public Prescription[] getPrescriptions() {
        return prescriptions;
    }

    /**
     * <p>
     * Gets the provider notes from this visit.
     * </p>
     *
     * @return the providerNotes
     */
    public String getProviderNotes() {
        return providerNotes;
    }

    /**
     * <p>
     * Get the first sharing conversation terms.
     * </p>
     *
     * @return the health conversation terms
     */
    public String getSharingConvoTerms1() {
        return sharingConvoTerms1;
    }

    /**
     * <p>
     * Get the second sharing conversation terms.
     * </p>
     *
     * @return the health conversation terms
     */
    public String getSharingConvoTerms2() {
        return sharingConvoTerms2;
    }

    /**
     * <p>
     * Can get health system's social media link.
     * </p>
     *
     * @return the social media link
     */
    public String getSocialMediaLink() {
        return socialMediaLink;
    }

    /**
     * <p>
     * Can check if the social media link is enabled.
     * </p>
     *
     * @return the socialMediaEnabled
     */
    public boolean isSocialMediaEnabled() {
        // The flag and socialMediaLink/socialMediaText are stored independently. Nothing here
        // requires a link when the flag is true.
        return socialMediaEnabled;
    }

    /**
     * <p>
     * Mobile friendly text for social media link.
     * </p>
     *
     * @return the socialMediaText
     */
    public String getSocialMediaText() {
        return socialMediaText;
    }

    /**
     * <p>
     * Gets the provider to send this visit to.
     * </p>
     *
     * @return the transferToProvider
     */
    public Provider getTransferToProvider() {
        // Null until set, or when the JSON had no such object.
        return transferToProvider;
    }

    /**
     * <p>
     * Gets the list of email addresses to invite to the video session.
     * </p>
     *
     * @return the videoInviteEmails
     */
    public String[] getVideoInviteEmails() {
        // Raw strings as stored. Nothing here checks their format or removes duplicates.
        return videoInviteEmails;
    }

    /**
     * <p>
     * Indicates if this visit was a coupon visit.
     * </p>
     *
     * @return the couponUsed
     */
    public boolean isCouponUsed() {
        return couponUsed;
    }

    /**
     * <p>
     * Indicates if the feedback section should be shown for this visit.
     * </p>
     *
     * @return the feedbackShown
     */
    public boolean isFeedbackShown() {
        return feedbackShown;
    }

    /**
     * <p>
     * Indicates if the provider was waived for this visit.
     * </p>
     *
     * @return the providerWaived
     */
    public boolean isProviderWaived() {
        return providerWaived;
    }

    /**
     * <p>
     * Sets the list of additional items for this visit.
     * </p>
     *
     * @param additionalItems the additionalItems to set
     */
    public void setAdditionalItems(final AdditionalItem[] additionalItems) {
        // Keeps the caller's array reference, as the other array setters do. Later changes by the
        // caller show through here.
        this.additionalItems = additionalItems;
    }

    /**
     * <p>
     * Sets the list of analytics event data.
     * </p>
     *
     * @param analyticsData the analyticsData to set
     */
    public void setAnalyticsData(final AnalyticsEventData[] analyticsData) {
        this.analyticsData = analyticsData;
    }

    /**
     * <p>
     * Sets the cost for this visit.
     * </p>
     *
     * @param cost the cost to set
     */
    public void setCost(final double cost) {
        // No range check is made, so any double, including a negative one, is stored as given.
        this.cost = cost;
    }

    /**
     * <p>
     * Indicates if this visit was a coupon visit.
     * </p>
     *
     * @param couponUsed the couponUsed to set
     */
    public void setCouponUsed(final boolean couponUsed) {
        this.couponUsed = couponUsed;
    }

    /**
     * <p>
     * Sets the diagnoses used during this visit.
     * </p>
     *
     * @param diagnoses the diagnoses to set
     */
    public void setDiagnoses(Diagnose[] diagnoses) {
        this.diagnoses = diagnoses;
    }

    /**
     * Sets the consult type.
     * @param engType the engType to set
     */
    public void setEngType(final String engType) {
        this.engType = engType;
    }

    /**
     * <p>
     * Sets the extension copay for this visit.
     * </p>
     *
     * @param extensionCopay the extensionCopay to set
     */
    public void setExtensionCopay(final double extensionCopay) {
        this.extensionCopay = extensionCopay;
    }

    /**
     * <p>
     * Sets a feedback question for this visit.
     * </p>
     *
     * @param feedbackQuestion the feedbackQuestion to set
     */
    public void setFeedbackQuestion(final String feedbackQuestion) {
        this.feedbackQuestion = feedbackQuestion;
    }

    /**
     * <p>
     * Sets the list of feedback responses.
     * </p>
     *
     * @param feedbackResponses the feedbackResponses to set
     */
    public void setFeedbackResponses(final String[] feedbackResponses) {
        this.feedbackResponses = feedbackResponses;
    }

    /**
     * <p>
     * Sets to indicate if the feedback section should be shown for this visit.
     * </p>
     *
     * @param feedbackShown the feedbackShown to set
     */
    public void setFeedbackShown(final boolean feedbackShown) {
        this.feedbackShown = feedbackShown;
    }

    /**
     * <p>
     * Sets the follow-up items for this visit.
     * </p>
     *
     * @param followUps the followUps to set
     */
    public void setFollowUps(final AgendaItem[] followUps) {
        this.followUps = followUps;
    }

    /**
     * <p>
     * Sets the health system link text.
     * </p>
     *
     * @param healthSystemLinkText the healthSystemLinkText to set
     */
    public void setHealthSystemLinkText(final String healthSystemLinkText) {
        this.healthSystemLinkText = healthSystemLinkText;
    }

    /**
     * <p>
     * Sets the health system link URL.
     * </p>
     *
     * @param healthSystemLinkURL the healthSystemLinkURL to set
     */
    public void setHealthSystemLinkURL(final String healthSystemLinkURL) {
        this.healthSystemLinkURL = healthSystemLinkURL;
    }

    /**
     * <p>
     * Sets the more info text for this visit.
     * </p>
     *
     * @param healthSystemMoreInfo the healthSystemMoreInfo to set
     */
    public void setHealthSystemMoreInfo(String healthSystemMoreInfo) {
        this.healthSystemMoreInfo = healthSystemMoreInfo;
    }

    /**
     * <p>
     * Sets the membership level.
     * </p>
     *
     * @param membershipLevel the membershipLevel to set
     */
    public void setMembershipLevel(String membershipLevel) {
        this.membershipLevel = membershipLevel;
    }

    /**
     * <p>
     * Sets the pharmacy where the prescriptions are going.
     * </p>
     *
     * @param pharmacy the pharmacy to set
     */
    public void setPharmacy(Pharmacy pharmacy) {
        this.pharmacy = pharmacy;
    }

    /**
     * <p>
     * Sets the list of prescriptions written on this visit.
     * </p>
     *
     * @param prescriptions the prescriptions to set
     */
    public void setPrescriptions(final Prescription[] prescriptions) {
        this.prescriptions = prescriptions;
    }

    /**
     * <p>
     * Sets the provider notes from this visit.
     * </p>
     *
     * @param providerNotes the providerNotes to set
     */
    public void setProviderNotes(final String providerNotes) {
        this.providerNotes = providerNotes;
    }

    /**
     * <p>
     * Sets the indication that the provider was waived for this visit.
     * </p>
     *
     * @param providerWaived the providerWaived to set
     */
    public void setProviderWaived(final boolean providerWaived) {
        this.providerWaived = providerWaived;
    }

    /**
     * <p>
     * Sets the first health conversation terms.
     * </p>
     *
     * @param sharingConvoTerms the health conversation terms to set
     */
    public void setSharingConvoTerms1(final String sharingConvoTerms) {
        // Both sharing-terms setters use the same parameter name. Only the method name decides
        // which field is written.
        this.sharingConvoTerms1 = sharingConvoTerms;
    }

    /**
     * <p>
     * Sets the second health conversation terms.
     * </p>
     *
     * @param sharingConvoTerms the health conversation terms to set
     */
    public void setSharingConvoTerms2(final String sharingConvoTerms) {
        this.sharingConvoTerms2 = sharingConvoTerms;
    }

    /**
     * <p>
     * Set if social media link is enabled.
     * </p>
     *
     * @param socialMediaEnabled the socialMediaEnabled to set
     */
    public void setSocialMediaEnabled(final boolean socialMediaEnabled) {
        this.socialMediaEnabled = socialMediaEnabled;
    }

    /**
     * <p>
     * Set the health system's social media link.
     * </p>
     *
     * @param socialMediaLink the socialMediaLink to set
     */
    public void setSocialMediaLink(final String socialMediaLink) {
        this.socialMediaLink = socialMediaLink;
    }

    /**
     * <p>
     * Set the social media text.
     * </p>
     *
     * @param socialMediaText the socialMediaText to set.
     */
    public void setSocialMediaText(final String socialMediaText) {
        this.socialMediaText = socialMediaText;
    }

    /**
     * <p>
     * Sets the provider to send this visit to.
     * </p>
     *
     * @param transferToProvider the transferToProvider to set
     */
    public void setTransferToProvider(final Provider transferToProvider) {
        this.transferToProvider = transferToProvider;
    }

    /**
     * <p>
     * Sets the list of email addresses to invite to the video session.
     * </p>
     *
     * @param videoInviteEmails the videoInviteEmails to set
     */
    public void setVideoInviteEmails(final String[] videoInviteEmails) {
        this.videoInviteEmails = videoInviteEmails;
    }

    /**
     * Returns 0 because only a string is written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips null fields by default, so unset arrays and objects add nothing to the
        // string. createFromParcel must read exactly one string to match this single write.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * <p>
     * Parcel IO.
     * </p>
     */
    public static final Parcelable.Creator<WrapUp> CREATOR = new Parcelable.Creator<WrapUp>() {
        @Override
        public WrapUp createFromParcel(Parcel source) {
            // Gson builds the instance and fills fields directly, so no setter runs while reading.
            // Fields missing from the JSON keep their defaults.
            return new Gson().fromJson(source.readString(), WrapUp.class);
        }

        @Override
        public WrapUp[] newArray(int size) {
            // The slots start as null. The framework fills them.
            return new WrapUp[size];
        }
    };
}

package com.taldavo.android.member.entities.provider.info;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Admittance;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.Date;

/**
 * The Class ProviderInfo.
 */
public class ProviderInfo implements Parcelable {
    /**
     * Parcels by writing the whole object as one Gson JSON string and reading it back in
     * createFromParcel. Nested values such as Admittance, Education, Language and TopicType are
     * carried inside that string.
     */
    public static final Creator<ProviderInfo> CREATOR = new Creator<ProviderInfo>() {
        @Override
        public ProviderInfo createFromParcel(final Parcel source) {
            return new Gson().fromJson(source.readString(), ProviderInfo.class);
        }

        @Override
        public ProviderInfo[] newArray(final int size) {
            return new ProviderInfo[size];
        }
    };
    private boolean acceptsSecureMessages;
    private Admittance admittance;
    private MobileAvailability availability;
    /**
     * Raw date-time strings; getFormattedAvailableAppointmentTimeSlots gives the display form.
     */
    private String[] availableAppointmentTimeSlots;
    private String[] boardCertificates;
    /**
     * A stored flag, not derived from memberCostValue or extCostValue; no setter keeps these in
     * step.
     */
    private boolean costIsZero;
    private String currencyCode;
    /**
     * The JSON key follows this field name, not the getEnabledDeferredBilling and
     * setEnabledDeferredBilling accessor names.
     */
    private boolean deferredBillingEnabled;
    private String deferredBillingText;
    private Education education;
    /**
     * Each cost is held as a display string plus a numeric value. The two are set independently,
     * so a caller that changes one must change the other.
     */
    private String extCost;
    private double extCostValue;
    private Language[] languages;
    private String memberCost;
    private double memberCostValue;
    private int patientsWaiting;
    private String practiceName;
    private String providerImageURL;
    private int rating;
    private String requestedAppointmentDate;
    private String textGreeting;
    private TopicType[] topicTypes;

    /**
     * Gets the admittance.
     *
     * @return the admittance
     */
    public Admittance getAdmittance() {
        return admittance;
    }

    /**
     * Gets the availability.
     *
     * @return the availability
     */
    public MobileAvailability getAvailability() {
        return availability;
    }

    /**
     * Gets the available appointment time slots.
     *
     * @return the available appointment time slots
     */
    public String[] getAvailableAppointmentTimeSlots() {
        // Returns the stored array itself, so changes made by the caller show in this object.
        return availableAppointmentTimeSlots;
    }

    /**
     * Gets the board certificates.
     *
     * @return the board certificates
     */
    public String[] getBoardCertificates() {
        return boardCertificates;
    }

    /**
     * Gets the currency code.
     *
     * @return the currency code
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Gets the deferred billing text.
     *
     * @return the deferred billing text
     */
    public String getDeferredBillingText() {
        return deferredBillingText;
    }

    /**
     * Gets the education.
     *
     * @return the education
     */
    public Education getEducation() {
        return education;
    }

    /**
     * Gets the enabled deferred billing.
     *
     * @return the enabled deferred billing
     */
    public boolean getEnabledDeferredBilling() {
        // Reads deferredBillingEnabled; the getter name differs from the field.
        return deferredBillingEnabled;
    }

    /**
     * Gets the ext cost.
     *
     * @return the ext cost
     */
    public String getExtCost() {
        return extCost;
    }

    /**
     * Gets the ext cost value.
     *
     * @return the ext cost value
     */
    public double getExtCostValue() {
        return extCostValue;
    }

    /**
     * Gets the formatted available appointment time slots.
     *
     * @return the formatted available appointment time slots
     */
    public String[] getFormattedAvailableAppointmentTimeSlots(Context context) {
        // A null slot array gives null, not an empty array. An empty array gives an empty result.
        if (availableAppointmentTimeSlots != null) {
            // The output keeps the same length and order as the raw slots, so index i in one
            // matches index i in the other.
            String[] result = new String[availableAppointmentTimeSlots.length];
            for (int i = 0; i < availableAppointmentTimeSlots.length; i++) {
                Date date = Utils.parseISODateTime(availableAppointmentTimeSlots[i]);
                if (date != null) {
                    // Formatted in the time zone returned by Utils.getMemberTimeZone for this
                    // context.
                    result[i] = Utils.formatTime(context, date, Utils.getMemberTimeZone(context));
                } else {
                    // A slot that yields no date becomes an empty string rather than being
                    // dropped, which keeps positions aligned. For example, three slots with an
                    // unreadable middle one give three entries, the middle being "".
                    result[i] = "";
                }
            }

            return result;
        }

        return null;
    }

    /**
     * Gets the languages.
     *
     * @return the languages
     */
    public Language[] getLanguages() {
        return languages;
    }

    /**
     * Gets the member cost.
     *
     * @return the member cost
     */
    public String getMemberCost() {
        return memberCost;
    }

    /**
     * Gets the member cost value.
     *
     * @return the member cost value
     */
    public double getMemberCostValue() {
        return memberCostValue;
    }

    /**
     * Gets the patients waiting.
     *
     * @return the patients waiting
     */
    public int getPatientsWaiting() {
        return patientsWaiting;
    }

    /**
     * Gets the practice name.
     *
     * @return the practice name
     */
    public String getPracticeName() {
        return practiceName;
    }

    /**
     * Gets the provider image url.
     *
     * @return the provider image url
     */
    public String getProviderImageURL() {
        return providerImageURL;
    }

    /**
     * Gets the rating.
     *
     * @return the rating
     */
    public int getRating() {
        return rating;
    }

    /**
     * Gets the requested appointment date.
     *
     * @return the requested appointment date
     */
    public String getRequestedAppointmentDate() {
        return requestedAppointmentDate;
    }

    /**
     * Gets the text greeting.
     *
     * @return the text greeting
     */
    public String getTextGreeting() {
        return textGreeting;
    }

    /**
     * Gets the topic types.
     *
     * @return the topic types
     */
    public TopicType[] getTopicTypes() {
        return topicTypes;
    }

    /**
     * Checks if is accepts secure messages.
     *
     * @return the acceptsSecureMessages flag
     */
    public boolean isAcceptsSecureMessages() {
        return acceptsSecureMessages;
    }

    /**
     * Checks if is cost is zero.
     *
     * @return the costIsZero flag
     */
    public boolean isCostIsZero() {
        return costIsZero;
    }

    /**
     * Sets the accepts secure messages.
     *
     * @param acceptsSecureMessages the acceptsSecureMessages flag to set
     */
    public void setAcceptsSecureMessages(final boolean acceptsSecureMessages) {
        this.acceptsSecureMessages = acceptsSecureMessages;
    }

    /**
     * Sets the admittance.
     *
     * @param admittance the new admittance
     */
    public void setAdmittance(final Admittance admittance) {
        this.admittance = admittance;
    }

    /**
     * Sets the availability.
     *
     * @param availability the new availability
     */
    public void setAvailability(final MobileAvailability availability) {
        this.availability = availability;
    }

    /**
     * Sets the available appointment time slots.
     *
     * @param availableAppointmentTimeSlots the new available appointment time slots
     */
    public void setAvailableAppointmentTimeSlots(final String[] availableAppointmentTimeSlots) {
        this.availableAppointmentTimeSlots = availableAppointmentTimeSlots;
    }

    /**
     * Sets the board certificates.
     *
     * @param boardCertificates the new board certificates
     */
    public void setBoardCertificates(final String[] boardCertificates) {
        this.boardCertificates = boardCertificates;
    }

    /**
     * Sets the flag indicating whether the cost is zero.
     *
     * @param costIsZero the costIsZero flag to set
     */
    public void setCostIsZero(final boolean costIsZero) {
        this.costIsZero = costIsZero;
    }

    /**
     * Sets the currency code.
     *
     * @param currencyCode the new currency code
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Sets the deferred billing text.
     *
     * @param deferredBillingText the new deferred billing text
     */
    public void setDeferredBillingText(final String deferredBillingText) {
        this.deferredBillingText = deferredBillingText;
    }

    /**
     * Sets the education.
     *
     * @param education the new education
     */
    public void setEducation(final Education education) {
        this.education = education;
    }

    /**
     * Sets the enabled deferred billing flag.
     *
     * @param enabledDeferredBilling the enabledDeferredBilling flag to set
     */
    public void setEnabledDeferredBilling(final boolean enabledDeferredBilling) {
        this.deferredBillingEnabled = enabledDeferredBilling;
    }

    /**
     * Sets the ext cost.
     *
     * @param extCost the new ext cost
     */
    public void setExtCost(final String extCost) {
        this.extCost = extCost;
    }

    /**
     * Sets the ext cost value.
     *
     * @param extCostValue the new ext cost value
     */
    public void setExtCostValue(final double extCostValue) {
        this.extCostValue = extCostValue;
    }

    /**
     * Sets the languages.
     *
     * @param languages the new languages
     */
    public void setLanguages(final Language[] languages) {
        this.languages = languages;
    }

    /**
     * Sets the member cost.
     *
     * @param memberCost the new member cost
     */
    public void setMemberCost(final String memberCost) {
        this.memberCost = memberCost;
    }

    /**
     * Sets the member cost value.
     *
     * @param memberCostValue the new member cost value
     */
    public void setMemberCostValue(final double memberCostValue) {
        this.memberCostValue = memberCostValue;
    }

    /**
     * Sets the patients waiting.
     *
     * @param patientsWaiting the new patients waiting
     */
    public void setPatientsWaiting(final int patientsWaiting) {
        this.patientsWaiting = patientsWaiting;
    }

    /**
     * Sets the practice name.
     *
     * @param practiceName the new practice name
     */
    public void setPracticeName(final String practiceName) {
        this.practiceName = practiceName;
    }

    /**
     * Sets the provider image url.
     *
     * @param providerImageURL the new provider image url
     */
    public void setProviderImageURL(final String providerImageURL) {
        this.providerImageURL = providerImageURL;
    }

    /**
     * Sets the rating.
     *
     * @param rating the new rating
     */
    public void setRating(final int rating) {
        this.rating = rating;
    }

    /**
     * Sets the requested appointment date.
     *
     * @param requestedAppointmentDate the new requested appointment date
     */
    public void setRequestedAppointmentDate(final String requestedAppointmentDate) {
        this.requestedAppointmentDate = requestedAppointmentDate;
    }

    /**
     * Sets the text greeting.
     *
     * @param textGreetings the new text greeting
     */
    public void setTextGreeting(final String textGreetings) {
        // The parameter name differs, but the value lands in textGreeting, which is also the JSON
        // key.
        this.textGreeting = textGreetings;
    }

    /**
     * Sets the topic types.
     *
     * @param topicTypes the new topic types
     */
    public void setTopicTypes(final TopicType[] topicTypes) {
        this.topicTypes = topicTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes fields by their Java names, so the key written here must match the key
        // createFromParcel reads. It does as long as both sides use this class.
        dest.writeString(new Gson().toJson(this));
    }
}

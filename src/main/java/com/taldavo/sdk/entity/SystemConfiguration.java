/*
 * Exposes platform settings through getters: feature flags, bounds for measurement entries, lists
 * of allowed values, and strings such as the currency code. Five boolean settings can each be read
 * under two names. Only the height and weight bounds can be changed through this type.
 */
package com.taldavo.sdk.entity;

import com.taldavo.sdk.entity.consumer.BiologicalSex;
import com.taldavo.sdk.entity.consumer.GenderIdentity;
import com.taldavo.sdk.entity.enrollment.PasswordRules;

import java.util.List;
import java.util.Set;

/**
 * Platform settings loaded when the SDK initializes.
 */
public interface SystemConfiguration extends SDKEntity {

    int getScheduledVisitMarginMs();

    String getFormattedCustomerSupportPhoneNumber();

    String getTwoFactorAuthenticationConfiguration();

    List<String> getSupportedLocalesAsString();

    boolean isConsumerMiddleInitialCollected();

    boolean isConsumerAddressRequired();

    boolean isConsumerHealthInsuranceCollected();

    boolean isServiceKeyCollected();

    boolean isMultipleVideoParticipantsEnabled();

    boolean isGenderSupportEnabled();

    boolean isMultiCountry();

    List<String> getAttachmentExtensionRejectList();

    List<String> getMimeTypeAllowedList();

    boolean isCancelAppointmentEnabled();

    boolean isAppointmentReadinessEnabled();

    boolean isDependentLinkingEnabled();

    boolean isElectronicFaxEnabled();

    boolean isSpeedPassEnabled();

    int getMaxVideoInvites();

    int getSecureMessageAttachmentMaxSizeKB();

    /**
     * Returned as a Set, so each modality appears at most once.
     */
    Set<VisitModality> getAvailableModalities();

    List<GenderIdentity> getGenderIdentities();

    List<BiologicalSex> getBiologicalSexes();

    /**
     * The eight weight and height bounds from here through
     * getHeightMeasurementTotalMustBeGreaterThan each have a matching setter at the end of the
     * interface.
     */
    int getMinWeightMinorMeasurement();

    int getMaxTotalWeightMeasurement();

    int getMaxWeightMinorMeasurement();

    int getWeightMeasurementTotalMustBeGreaterThan();

    int getMaxHeightMinorMeasurement();

    int getMaxTotalHeightMeasurement();

    int getMinHeightMinorMeasurement();

    int getHeightMeasurementTotalMustBeGreaterThan();

    int getMaxTemperatureMeasurement();

    int getMinTemperatureMeasurement();

    /**
     * The blood pressure and pulse bounds are boxed Integers, so each one may be null, unlike the
     * int height, weight and temperature bounds; check for null before unboxing them.
     */
    Integer getMinSystolicMeasurement();

    Integer getMaxSystolicMeasurement();

    Integer getMinDiastolicMeasurement();

    Integer getMaxDiastolicMeasurement();

    Integer getMinPulseMeasurement();

    Integer getMaxPulseMeasurement();

    String getOptionalCancelAppointmentText();

    boolean getShowProviderRating();

    boolean getShowOptionToSendVisitSummary();

    boolean getEndVisitRatingsOptional();

    boolean getOtherTopicEnabled();

    boolean getSupportsBackgroundedHeartbeat();

    boolean getQuestLabEnabled();

    boolean getQuestEverEnabled();

    String getCurrencyCode();

    String getConsumerMiddleNameHandling();

    /** Same value as {@link #getShowProviderRating()}. */
    boolean showProviderRating();

    /** Same value as {@link #getShowOptionToSendVisitSummary()}. */
    boolean showOptionToSendVisitSummary();

    /** Same value as {@link #getEndVisitRatingsOptional()}. */
    boolean endVisitRatingsOptional();

    /** Same value as {@link #getOtherTopicEnabled()}. */
    boolean otherTopicEnabled();

    /** Same value as {@link #getSupportsBackgroundedHeartbeat()}. */
    boolean supportsBackgroundedHeartbeat();

    PasswordRules getPasswordRules();

    /**
     * The setters take a plain int, like the getters they match, so these bounds can never hold
     * null the way the blood pressure and pulse bounds can.
     */
    void setHeightMeasurementTotalMustBeGreaterThan(int value);

    void setMaxHeightMinorMeasurement(int value);

    void setMaxTotalHeightMeasurement(int value);

    void setMaxTotalWeightMeasurement(int value);

    void setMaxWeightMinorMeasurement(int value);

    void setMinHeightMinorMeasurement(int value);

    void setMinWeightMinorMeasurement(int value);

    void setWeightMeasurementTotalMustBeGreaterThan(int value);
}

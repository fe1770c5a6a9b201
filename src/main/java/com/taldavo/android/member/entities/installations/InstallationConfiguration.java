/*
 * Holds the installation settings read from JSON and answers lookups over them: countries and
 * their states, and health plans by persistent id. Country lookup underlies the state lookups,
 * since getState, getLegalAddressStates and both getLegalResidences reach their states through
 * getCountry by code, so they all read the one countries list. Code matches ignore case, while the
 * health plan match is exact. Each lookup returns null or an empty list when nothing matches, and
 * none of them throws on a null argument. The remaining getters hand out stored values unchanged.
 */
package com.taldavo.android.member.entities.installations;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.enrollment.PasswordHint;
import com.taldavo.android.member.entities.enrollment.Relationship;
import com.taldavo.android.member.entities.member.BiologicalSex;
import com.taldavo.android.member.entities.member.GenderIdentity;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.entities.states.State;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration of this installation of the service, fetched at start: the client key, the
 * countries and states served, health plans, enrollment and visit options, limits and texts.
 */
public class InstallationConfiguration extends AbsEntity {
    public static final AbsParcelableCreator<InstallationConfiguration> CREATOR =
            new AbsParcelableCreator<>(InstallationConfiguration.class);

    @Expose
    private String appName;

    @Expose
    private String version;

    @Expose
    private String clientKey;

    @Expose
    private String csrPhoneNumber;

    @Expose
    private String ivrOriginNumber;

    @Expose
    private String currencyCode;

    @Expose
    private String selfPayText;

    @Expose
    private String cancelAppointmentOptionalText;

    @Expose
    private String passwordResetExpirationTime;

    /**
     * A missing key leaves this empty list, but the lookups below still check for a null list
     * before using it.
     */
    @Expose
    private List<Country> countries = new ArrayList<>();

    @Expose
    private List<HealthPlan> healthPlans = new ArrayList<>();

    @Expose
    private List<Relationship> primarySubRelationships = new ArrayList<>();

    @Expose
    private ArrayList<PasswordHint> passwordHints = new ArrayList<>();

    @Expose
    private List<Language> spokenLanguages = new ArrayList<>();

    @Expose
    private List<BiologicalSex> biologicalSexes = new ArrayList<>();

    @Expose
    private List<GenderIdentity> genderIdentities = new ArrayList<>();

    // member fields a health plan feed owns
    @Expose
    private List<String> protectedFields = new ArrayList<>();

    /**
     * Numbers left out of the JSON read as 0 and flags as false, so a missing limit looks like a
     * limit of zero to callers.
     */
    @Expose
    private int governmentIdLength;

    @Expose
    private int maxVideoInvites;

    // in kilobytes
    @Expose
    private int attachmentMaxSize;

    /**
     * The height and weight bounds below are passed on unchanged; nothing here checks that a
     * minimum lies below its maximum.
     */
    @Expose
    private int minHeightMinorMeasurement;

    @Expose
    private int maxHeightMinorMeasurement;

    @Expose
    private int maxTotalHeightMeasurement;

    @Expose
    private int heightMeasurementTotalMustBeGreaterThan;

    @Expose
    private int minWeightMinorMeasurement;

    @Expose
    private int maxWeightMinorMeasurement;

    @Expose
    private int maxTotalWeightMeasurement;

    @Expose
    private int weightMeasurementTotalMustBeGreaterThan;

    @Expose
    private boolean showWelcomeScreens;

    @Expose
    private boolean appointmentReadinessEnabled;

    @Expose
    private boolean allowLimitedBandwidthVideo;

    @Expose
    private boolean enableMultipleVideoParticipants;

    @Expose
    private boolean enableOtherVisitTopic;

    @Expose
    private boolean electronicRxEnabled;

    @Expose
    private boolean efaxEnabled;

    @Expose
    private boolean hidePatientOptionEmailSummary;

    @Expose
    private boolean engagementRatingsOptional;

    @Expose
    private boolean showProviderRatings;

    @Expose
    private boolean enableExtensibleGenderSupport;

    @Expose
    private boolean lockoutMemberEnrollmentFields;

    @Expose
    private boolean requireGovernmentIdOnEnrollment;

    @Expose
    private boolean showGovernmentId;

    @Expose
    private boolean showAddressOnEnrollment;

    @Expose
    private boolean showPhoneNumberOnEnrollment;

    @Expose
    private boolean showEmployerCode;

    @Expose
    private boolean showHealthPlanInfo;

    public String getAppName() {
        return appName;
    }

    /**
     * @return the version of the service
     */
    public String getVersion() {
        return version;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getCsrPhoneNumber() {
        return csrPhoneNumber;
    }

    /**
     * @return the number phone visits call the member from
     */
    public String getIvrOriginNumber() {
        return ivrOriginNumber;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getSelfPayText() {
        return selfPayText;
    }

    public String getCancelAppointmentOptionalText() {
        return cancelAppointmentOptionalText;
    }

    public String getPasswordResetExpirationTime() {
        return passwordResetExpirationTime;
    }

    /**
     * Returns the stored list, so changes made through it also change what isMultiCountry,
     * getCountry and the state lookups see.
     */
    public List<Country> getCountries() {
        return countries;
    }

    /**
     * @return true if more than one country is served
     */
    public boolean isMultiCountry() {
        // Guards against a null list; an empty or one-country list gives false, two or more give
        // true, e.g. [US] is false and [US, CA] is true.
        return countries != null && countries.size() > 1;
    }

    /**
     * @param countryCode a country code
     * @return the country with that code, or null
     */
    public Country getCountry(final String countryCode) {
        // Both the list and the code may be null, which yields null rather than an exception.
        if (countries != null && countryCode != null) {
            for (final Country country : countries) {
                // Matches ignoring case, so "us" finds a country coded "US"; with duplicate codes
                // the first in list order wins, and a country with a null code never matches.
                if (countryCode.equalsIgnoreCase(country.getCode())) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * @param countryCode a country code
     * @param stateCode a state code
     * @return the state with that code in that country, or null
     */
    public State getState(final String countryCode, final String stateCode) {
        // A null state code returns null at once; an unknown or null country code leads to an
        // empty state list and so to null as well.
        if (stateCode != null) {
            for (final State state : getLegalAddressStates(countryCode)) {
                // Ignores case like getCountry, and the first state with the code wins.
                if (stateCode.equalsIgnoreCase(state.getCode())) {
                    return state;
                }
            }
        }
        return null;
    }

    /**
     * @param countryCode a country code
     * @return all states of that country (where an address may be), empty if the country isn't
     * served
     */
    public List<State> getLegalAddressStates(final String countryCode) {
        final Country country = getCountry(countryCode);
        // Returns the country's own list when there is one, so a caller's edits change the
        // configuration; otherwise it returns a fresh empty list, so callers may loop without a
        // null check, and adding to that list stores nothing.
        return country != null && country.getStates() != null ? country.getStates() : new ArrayList<State>();
    }

    /**
     * @param countryCode a country code
     * @return the states of that country where members may have their legal residence
     */
    public List<State> getLegalResidences(final String countryCode) {
        // Builds a new list on each call, keeping the order of the country's states and only those
        // flagged as a legal residence.
        final List<State> residences = new ArrayList<>();
        for (final State state : getLegalAddressStates(countryCode)) {
            if (state.isLegalResidence()) {
                residences.add(state);
            }
        }
        return residences;
    }

    /**
     * @return the states of every served country where members may have their legal residence
     */
    public List<State> getLegalResidences() {
        final List<State> residences = new ArrayList<>();
        if (countries != null) {
            for (final Country country : countries) {
                // Each country is looked up again by its code, so the result follows country
                // order: a US with three residence states and a CA with two give five states, US
                // first. If two countries share a code, the first one's states are added twice and
                // the second's not at all.
                residences.addAll(getLegalResidences(country.getCode()));
            }
        }
        return residences;
    }

    /**
     * Returns the stored list, the same one getHealthPlanById searches.
     */
    public List<HealthPlan> getHealthPlans() {
        return healthPlans;
    }

    /**
     * @param persistentId the persistent id of a health plan
     * @return the plan with that id, or null
     */
    public HealthPlan getHealthPlanById(final String persistentId) {
        // A null list or id returns null; plans whose Identity is null are skipped instead of
        // failing.
        if (healthPlans != null && persistentId != null) {
            for (final HealthPlan healthPlan : healthPlans) {
                // Compares the persistent id exactly, case included, unlike the code lookups; the
                // first matching plan wins.
                if (healthPlan.getId() != null && persistentId.equals(healthPlan.getId().getPersistentId())) {
                    return healthPlan;
                }
            }
        }
        return null;
    }

    /**
     * @return the relationships a primary subscriber may have to the member
     */
    public List<Relationship> getPrimarySubRelationships() {
        return primarySubRelationships;
    }

    /**
     * Declared as ArrayList rather than List, matching the field, and returns the stored list
     * itself.
     */
    public ArrayList<PasswordHint> getPasswordHints() {
        return passwordHints;
    }

    public List<Language> getSpokenLanguages() {
        return spokenLanguages;
    }

    /**
     * @return the biological sexes members choose from
     */
    public List<BiologicalSex> getBiologicalSexes() {
        return biologicalSexes;
    }

    /**
     * @return the gender identities members choose from
     */
    public List<GenderIdentity> getGenderIdentities() {
        return genderIdentities;
    }

    public List<String> getProtectedFields() {
        return protectedFields;
    }

    public int getGovernmentIdLength() {
        return governmentIdLength;
    }

    public int getMaxVideoInvites() {
        return maxVideoInvites;
    }

    /**
     * @return the largest attachment the member may send, in kilobytes
     */
    public int getAttachmentMaxSize() {
        return attachmentMaxSize;
    }

    public int getMinHeightMinorMeasurement() {
        return minHeightMinorMeasurement;
    }

    public int getMaxHeightMinorMeasurement() {
        return maxHeightMinorMeasurement;
    }

    public int getMaxTotalHeightMeasurement() {
        return maxTotalHeightMeasurement;
    }

    public int getHeightMeasurementTotalMustBeGreaterThan() {
        return heightMeasurementTotalMustBeGreaterThan;
    }

    public int getMinWeightMinorMeasurement() {
        return minWeightMinorMeasurement;
    }

    public int getMaxWeightMinorMeasurement() {
        return maxWeightMinorMeasurement;
    }

    public int getMaxTotalWeightMeasurement() {
        return maxTotalWeightMeasurement;
    }

    public int getWeightMeasurementTotalMustBeGreaterThan() {
        return weightMeasurementTotalMustBeGreaterThan;
    }

    public boolean isshowWelcomeScreens() {
        return showWelcomeScreens;
    }

    public boolean isAppointmentReadinessEnabled() {
        return appointmentReadinessEnabled;
    }

    public boolean isAllowLimitedBandwidthVideo() {
        return allowLimitedBandwidthVideo;
    }

    public boolean isEnableMultipleVideoParticipants() {
        return enableMultipleVideoParticipants;
    }

    public boolean getEnableOtherVisitTopic() {
        return enableOtherVisitTopic;
    }

    public boolean isElectronicRxEnabled() {
        return electronicRxEnabled;
    }

    public boolean isEfaxEnabled() {
        return efaxEnabled;
    }

    public boolean isHidePatientOptionEmailSummary() {
        return hidePatientOptionEmailSummary;
    }

    public boolean isEngagementRatingsOptional() {
        return engagementRatingsOptional;
    }

    public boolean isShowProviderRatings() {
        return showProviderRatings;
    }

    public boolean isEnableExtensibleGenderSupport() {
        return enableExtensibleGenderSupport;
    }

    public boolean isLockoutMemberEnrollmentFields() {
        return lockoutMemberEnrollmentFields;
    }

    public boolean isRequireGovernmentIdOnEnrollment() {
        return requireGovernmentIdOnEnrollment;
    }

    public boolean isShowGovernmentId() {
        return showGovernmentId;
    }

    public boolean isShowAddressOnEnrollment() {
        return showAddressOnEnrollment;
    }

    public boolean isShowPhoneNumberOnEnrollment() {
        return showPhoneNumberOnEnrollment;
    }

    public boolean isShowEmployerCode() {
        return showEmployerCode;
    }

    public boolean isShowHealthPlanInfo() {
        return showHealthPlanInfo;
    }
}

package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.entities.provider.info.Specialty;

import com.google.gson.annotations.Expose;

/**
 * A provider of a practice as the provider lists show it: name, specialty, photo, gender and
 * languages, availability in the app and waiting room, and what the provider may do in a visit.
 */
public class Provider extends AbsEntity {
    public static final AbsParcelableCreator<Provider> CREATOR = new AbsParcelableCreator<>(Provider.class);

    @Expose
    private Identity id;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    @Expose
    private Specialty specialty;

    @Expose
    private String gender;

    @Expose
    private Language[] languages = new Language[0];

    @Expose
    private String providerImageURL;

    @Expose
    private MobileAvailability mobileAvailability;

    @Expose
    private boolean supportsMobile;

    @Expose
    private int waitingRoomCount;

    @Expose
    private boolean canPrescribe;

    @Expose
    private boolean ignoresFormularySetting;

    public Identity getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return first and last name, separated by a space; a missing part is left out
     */
    public String fullName() {
        final StringBuilder name = new StringBuilder();
        if (firstName != null && !firstName.isEmpty()) {
            name.append(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName);
        }
        return name.toString();
    }

    /**
     * @return the same as {@link #fullName()}
     */
    public String getFullName() {
        return fullName();
    }

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(final Specialty specialty) {
        this.specialty = specialty;
    }

    public String getGender() {
        return gender;
    }

    public Language[] getLanguages() {
        return languages;
    }

    public String getProviderImageURL() {
        return providerImageURL;
    }

    public MobileAvailability getMobileAvailability() {
        return mobileAvailability;
    }

    /**
     * @return true if the provider sees members in the mobile app
     */
    public boolean isSupportsMobile() {
        return supportsMobile;
    }

    /**
     * @return the number of members waiting for the provider
     */
    public int getWaitingRoomCount() {
        return waitingRoomCount;
    }

    public boolean isCanPrescribe() {
        return canPrescribe;
    }

    public boolean isIgnoresFormularySetting() {
        return ignoresFormularySetting;
    }
}

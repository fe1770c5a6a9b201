/*
 * Carries one provider from a search response, read from JSON into exposed fields and handed out
 * through getters. The specialty is stored as the SDK's concrete ProviderTypeImpl but returned as
 * its ProviderType interface. analyticsFullName joins the two name parts into one name for
 * tracking.
 */
package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;

import com.google.gson.annotations.Expose;

/**
 * A provider found by a provider search: name, photo, specialty (provider type), practice and
 * availability.
 */
public class ProviderSearchResult extends AbsEntity {
    public static final AbsParcelableCreator<ProviderSearchResult> CREATOR = new AbsParcelableCreator<>(ProviderSearchResult.class);

    @Expose
    private Identity id;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    @Expose
    private String imageUrl;

    /**
     * Held as the concrete class because Gson cannot build an interface type from JSON without
     * extra setup; getSpecialty widens it to ProviderType.
     */
    @Expose
    private ProviderTypeImpl specialty;

    @Expose
    private Practice practice;

    /**
     * Despite the name, this holds a MobileAvailability value such as PHONE_AVAILABLE or OFFLINE.
     */
    @Expose
    private MobileAvailability visibility;

    public Identity getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * @return the name tracked when the member picks the provider: first and last name
     */
    public String analyticsFullName() {
        // Null or empty parts are skipped, and the space is added only when both parts are
        // present. For example, first "F" and last "L" give "F L", first "F" with a null last name
        // gives "F", and both missing give an empty string, never null.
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

    public String getImageUrl() {
        return imageUrl;
    }

    public ProviderType getSpecialty() {
        return specialty;
    }

    public Practice getPractice() {
        return practice;
    }

    public MobileAvailability getVisibility() {
        return visibility;
    }
}

/*
 * Carries one pharmacy from a search result as Gson reads it, plus a selected flag the app sets
 * itself. Its specialties list is joined into one display string on request, and equality and
 * hashing use only pharmacyId, so two results for the same pharmacy match in sets and maps even
 * when their other fields differ.
 */
package com.taldavo.android.member.entities.pharmacies;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.hours.OpeningHours;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A pharmacy the member may send prescriptions to: where it is, how to reach it, when it is open,
 * its type (retail or home delivery) and specialties. Pharmacies with the same id are equal.
 */
public class Pharmacy extends AbsEntity {
    public static final AbsParcelableCreator<Pharmacy> CREATOR = new AbsParcelableCreator<>(Pharmacy.class);

    @Expose
    private String pharmacyId;

    @Expose
    private String name;

    // "Retail" or "HomeDelivery"
    @Expose
    private String pharmacyType;

    /**
     * Starts as an empty list so a response without this key still joins to an empty string.
     */
    @Expose
    private List<String> specialities = new ArrayList<>();

    @Expose
    private boolean mailOrder;

    @Expose
    private boolean pillPack;

    @Expose
    private String address1;

    @Expose
    private String address2;

    @Expose
    private String city;

    @Expose
    private String state;

    @Expose
    private String zipCode;

    @Expose
    private String phone;

    @Expose
    private String fax;

    @Expose
    private String email;

    /**
     * Latitude and longitude are primitives, so a missing value reads as 0.0 rather than null.
     */
    @Expose
    private double latitude;

    @Expose
    private double longitude;

    // miles from the place searched
    @Expose
    private float distance;

    @Expose
    private OpeningHours openingHours;

    private boolean selected;

    public String getPharmacyId() {
        return pharmacyId;
    }

    public String getName() {
        return name;
    }

    public String getPharmacyType() {
        return pharmacyType;
    }

    /**
     * @return the pharmacy's specialties, joined by ", " for display
     */
    public String getSpecialitiesToDisplaystr() {
        // Skips null and empty entries and puts the separator only between kept ones; for example
        // ["Compounding", null, "", "Vaccines"] gives "Compounding, Vaccines", and a null or empty
        // list gives "".
        final StringBuilder text = new StringBuilder();
        if (specialities != null) {
            for (final String speciality : specialities) {
                if (speciality != null && !speciality.isEmpty()) {
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append(speciality);
                }
            }
        }
        return text.toString();
    }

    public boolean isMailOrder() {
        return mailOrder;
    }

    public boolean isPillPack() {
        return pillPack;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    /**
     * @return the state code
     */
    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getDistance() {
        return distance;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    /**
     * @param selected true while the pharmacy is the one picked on the map
     */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also accepts subclasses of Pharmacy, which are compared by id the same way.
        if (!(other instanceof Pharmacy)) {
            return false;
        }
        final String otherId = ((Pharmacy) other).pharmacyId;
        // A pharmacy without an id equals only itself, even next to another pharmacy whose id is
        // also null.
        return pharmacyId != null && pharmacyId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null id, which agrees with equals since such objects are only equal to
        // themselves.
        return pharmacyId != null ? pharmacyId.hashCode() : 0;
    }
}

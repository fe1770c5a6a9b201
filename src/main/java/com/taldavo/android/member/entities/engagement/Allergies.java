/*
 * Holds a list of allergy entries for a medical-history form. It can report their term ids by
 * position and whether any entry was modified, and it parcels itself as one Gson JSON string.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class Allergies implements Parcelable {
    private List<MedicalHistoryItem> allergies;
    public  static final Creator<Allergies> CREATOR = new Creator<Allergies>() {
        @Override
        public Allergies createFromParcel(Parcel source) {
            return (Allergies) new Gson().fromJson(source.readString(), Allergies.class);
        }

        @Override
        public Allergies[] newArray(int size) {
            return new Allergies[size];
        }
    };

    public Allergies() {
        // Starts with an empty list, so the helper methods work before setAllergies is called.
        this.allergies = new ArrayList<>();
    }

    
    /**
     * Stores the given list itself, so later changes to it show here; null is allowed and handled
     * by the helpers.
     */
    public Allergies(List<MedicalHistoryItem> allergies) {
        this.allergies = allergies;
    }

    public int describeContents() {
        return 0;
    }

    public List<MedicalHistoryItem> getAllergies() {
        return this.allergies;
    }

    public String[] getSelectedAllergyIds() {
        String[] selection = null;
        if (this.allergies != null) {
            // Array matches the list length and index: with entries A (selected), B (not), C
            // (selected) the result is [idA, null, idC]. A null list returns null.
            selection = new String[this.allergies.size()];
            for (int i = 0; i < this.allergies.size(); i++) {
                MedicalHistoryItem mhi = (MedicalHistoryItem) this.allergies.get(i);
                if (mhi.isSelected()) {
                    selection[i] = mhi.getTermId();
                }
            }
        }
        return selection;
    }

    public boolean hasModifiedAllergies() {
        if (this.allergies != null) {
            // Stops at the first modified entry; an empty or null list gives false.
            for (MedicalHistoryItem mhi : this.allergies) {
                if (mhi.isModified()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAllergies(List<MedicalHistoryItem> allergies) {
        this.allergies = allergies;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}

/*
 * Holds a list of medical-condition entries for a medical-history form. It can report their term
 * ids by position and whether any entry was modified, and it parcels itself as one Gson JSON
 * string rebuilt by CREATOR.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class Conditions implements Parcelable {
    private List<MedicalHistoryItem> conditions;
    public  static final Creator<Conditions> CREATOR = new Creator<Conditions>() {
        @Override
        public Conditions createFromParcel(Parcel source) {
            return (Conditions) new Gson().fromJson(source.readString(), Conditions.class);
        }

        @Override
        public Conditions[] newArray(int size) {
            return new Conditions[size];
        }
    };

    public Conditions() {
        // Starts with an empty list, so the helper methods work before setConditions is called.
        this.conditions = new ArrayList<>();
    }

    
    /**
     * Stores the given list itself, so later changes to it show here; null is allowed and handled
     * by the helpers.
     */
    public Conditions(List<MedicalHistoryItem> conditions) {
        this.conditions = conditions;
    }

    public int describeContents() {
        return 0;
    }

    public List<MedicalHistoryItem> getConditions() {
        return this.conditions;
    }

    public String[] getSelectedConditionIds() {
        String[] selection = null;
        if (this.conditions != null) {
            // Array matches the list length and index: with entries A (selected), B (not), C
            // (selected) the result is [idA, null, idC]. A null list returns null.
            selection = new String[this.conditions.size()];
            for (int i = 0; i < this.conditions.size(); i++) {
                MedicalHistoryItem mhi = (MedicalHistoryItem) this.conditions.get(i);
                if (mhi.isSelected()) {
                    selection[i] = mhi.getTermId();
                }
            }
        }
        return selection;
    }

    public boolean hasModifiedConditions() {
        if (this.conditions != null) {
            // Stops at the first modified entry; an empty or null list gives false.
            for (MedicalHistoryItem mhi : this.conditions) {
                if (mhi.isModified()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setConditions(List<MedicalHistoryItem> conditions) {
        this.conditions = conditions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}

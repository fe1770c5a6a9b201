package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One email entry with selection, read-only, validity and PCP flags. It crosses parcels as a
 * single Gson JSON string.
 */
public class WrapUpEmail implements Parcelable {

    private String email;
    private boolean selected;
    /**
     * These initializers apply to parcel reads too. Gson calls the no-arg constructor first and
     * then overwrites only the keys present in the JSON.
     */
    private boolean readOnly = false;
    private boolean valid = false;
    private boolean isPcp = false;

    /**
     * For Parcelable
     */
    public WrapUpEmail() {
        // For Gson serialization
    }

    /**
     * Creates a new WrapUpEmail instance.
     * <br/>The created WrapUpEmail is read only.
     * @param email the email address to create
     */
    public WrapUpEmail(String email) {
        // Only this constructor marks the entry read-only. selected starts false.
        this.email = email;
        this.readOnly = true;
    }

    /**
     * <p>
     * Determines if this WrapUpEmail is equal to another WrapUpEmail instance that 1) has the
     * same email, and 2) has the same selected state.
     * </p>
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqualEmail = false;

        if (obj != null && obj instanceof WrapUpEmail) {
            isEqualEmail = this.getEmail().equals(((WrapUpEmail) obj).getEmail());
            if (isEqualEmail) {
                if (this.isSelected() == ((WrapUpEmail) obj).isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Mixes in the selected flag, whose Boolean hash is 1231 for true and 1237 for false. The
        // same address therefore hashes differently when selected. email must be non-null here.
        return email.hashCode()
                * Boolean.valueOf(selected).hashCode();
    }

    public boolean isPcp() {
        return isPcp;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * <p>
     * Returns true if ( selected is false ) || ( selected is true && valid is true)
     * </p>
     * @return Returns true if email is selected, then must be valid
     */
    public boolean isValid() {
        // An unselected entry always counts as valid. For example, selected=false with valid=false
        // gives true, while selected=true with valid=false gives false.
        return selected ? valid : true;
    }

    /**
     * Sets whether this email is selected.
     * @param selected whether this email is selected
     */
    public void select(boolean selected) {
        this.selected = selected;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsPcp(boolean pcp) {
        this.isPcp = pcp;
    }

    /**
     * Sets whether this email is valid or not.
     * @param isValid whether this email is valid or not
     */
    public void setValid(boolean isValid) {
        // This flag only affects isValid while the entry is selected.
        this.valid = isValid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Parcel IO
     */
    public static final Parcelable.Creator<WrapUpEmail> CREATOR = new Parcelable.Creator<WrapUpEmail>() {
        @Override
        public WrapUpEmail createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), WrapUpEmail.class);
        }

        @Override
        public WrapUpEmail[] newArray(int size) {
            return new WrapUpEmail[size];
        }
    };
}

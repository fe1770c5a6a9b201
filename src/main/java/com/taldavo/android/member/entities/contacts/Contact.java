/*
 * Describes one messaging contact: names, title, specialty, topic types, user type and whether
 * secure messages are accepted. Like the other entities here, it parcels itself as a single Gson
 * JSON string that CREATOR parses back into a new instance. getDisplayName is the only accessor
 * with logic; it falls back to a name built from first and last name when no display name is set.
 */
package com.taldavo.android.member.entities.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.provider.info.Specialty;
import com.taldavo.android.member.entities.provider.info.TopicType;

import com.google.gson.Gson;

public class Contact
        implements Parcelable {
    private boolean acceptsSecureMessages;
    private String displayName;
    private String firstName;
    private Identity id;
    private String lastName;
    private String middleName;
    private Specialty specialty;
    private String title;
    /**
     * Array kept as given; Gson writes and reads it as a JSON array when parceling.
     */
    private TopicType[] topicTypes;
    private String userType;
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(Parcel source) {
            return (Contact) new Gson().fromJson(source.readString(), Contact.class);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayName() {
        // A non-empty displayName wins; a null or "" displayName falls back to firstName + " " +
        // lastName, so displayName "" with firstName "Ana" and lastName "Ruiz" gives "Ana Ruiz".
        // Middle name and title are not used, and a null first or last name appears as the text
        // "null" through string concatenation.
        return ((this.displayName == null) || (this.displayName.equals(""))) ? (this.firstName + " " + this.lastName) : this.displayName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public Identity getId() {
        return this.id;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public Specialty getSpecialty() {
        return this.specialty;
    }

    public String getTitle() {
        return this.title;
    }

    public TopicType[] getTopicTypes() {
        // Returns the stored array itself, so changes made by a caller also change this contact.
        return this.topicTypes;
    }

    public String getUserType() {
        return this.userType;
    }

    public boolean isAcceptsSecureMessages() {
        return this.acceptsSecureMessages;
    }

    public void setAcceptsSecureMessages(boolean acceptsSecureMessages) {
        this.acceptsSecureMessages = acceptsSecureMessages;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Identity id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicTypes(TopicType[] topicTypes) {
        this.topicTypes = topicTypes;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Whole contact, including the nested Identity and Specialty, goes out as one JSON string.
        dest.writeString(new Gson().toJson(this));
    }
}

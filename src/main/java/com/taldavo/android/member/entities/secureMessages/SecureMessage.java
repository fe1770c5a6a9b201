/*
 * Models one secure message read from JSON, with two nested types: ActionType, an enum that
 * parcels itself by its constant name, and Attachment, a file whose contents can be set after
 * loading. Array fields start empty, and getAttachmentCount still guards against null so callers
 * get zero rather than an exception.
 */
package com.taldavo.android.member.entities.secureMessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.contacts.Contact;
import com.taldavo.android.member.entities.contacts.Recipient;

import com.google.gson.annotations.Expose;

/**
 * A secure message between the member and their providers: sender, recipients, subject, topic,
 * body, time and attachments.
 */
public class SecureMessage extends AbsEntity {
    public static final AbsParcelableCreator<SecureMessage> CREATOR = new AbsParcelableCreator<>(SecureMessage.class);

    /**
     * How a new message answers an earlier one.
     */
    public enum ActionType implements Parcelable {
        Reply,
        Forward;

        /**
         * Rebuilds an ActionType from the name that writeToParcel wrote. valueOf throws for any
         * string other than Reply or Forward, so the two methods must stay paired, and a constant
         * must not be renamed while parcels written under the old name may still be read.
         */
        public static final Creator<ActionType> CREATOR = new Creator<ActionType>() {
            @Override
            public ActionType createFromParcel(final Parcel source) {
                return ActionType.valueOf(source.readString());
            }

            @Override
            public ActionType[] newArray(final int size) {
                return new ActionType[size];
            }
        };

        @Override
        public int describeContents() {
            // Nothing is written beyond a string, so no special contents flags apply.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(name());
        }
    }

    /**
     * A file attached to a message: its name, MIME type, contents and whether the member may open
     * it in other apps.
     */
    public static class Attachment extends AbsParcelableEntity {
        public static final AbsParcelableCreator<Attachment> CREATOR = new AbsParcelableCreator<>(Attachment.class);

        /** The id its contents are fetched by. */
        @Expose
        private Identity id;

        @Expose
        private String name;

        @Expose
        private String type;

        /**
         * Null when the JSON lacks it; setAttachmentContents lets a caller fill it in afterwards,
         * for example once the contents are fetched by id.
         */
        @Expose
        private byte[] attachmentContents;

        @Expose
        private boolean sharingEnabled;

        public Identity getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * @return the MIME type
         */
        public String getType() {
            return type;
        }

        public byte[] getAttachmentContents() {
            return attachmentContents;
        }

        /**
         * Stores the array reference as given, without copying, so later changes to the caller's
         * array show through here.
         */
        public void setAttachmentContents(final byte[] attachmentContents) {
            this.attachmentContents = attachmentContents;
        }

        public boolean isSharingEnabled() {
            return sharingEnabled;
        }
    }

    @Expose
    private Identity id;

    @Expose
    private Contact sender;

    /**
     * Starts empty, so an omitted recipients field reads as a zero-length array.
     */
    @Expose
    private Recipient[] recipients = new Recipient[0];

    @Expose
    private String subject;

    @Expose
    private String topicType;

    /**
     * A key for the topic, kept next to topicType, which holds the display title.
     */
    @Expose
    private String topicTypeKey;

    @Expose
    private String body;

    // milliseconds since the epoch
    @Expose
    private long timestamp;

    @Expose
    private boolean unread;

    @Expose
    private boolean systemNotification;

    @Expose
    private Attachment[] attachments = new Attachment[0];

    public Identity getId() {
        return id;
    }

    public Contact getSender() {
        return sender;
    }

    public Recipient[] getRecipients() {
        return recipients;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * @return the display title of the message's topic
     */
    public String getTopicType() {
        return topicType;
    }

    public String getTopicTypeKey() {
        return topicTypeKey;
    }

    public String getBody() {
        return body;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isSystemNotification() {
        return systemNotification;
    }

    public Attachment[] getAttachments() {
        return attachments;
    }

    /**
     * Returns 0 when the array is null, for example when the JSON sent attachments as null;
     * otherwise returns the array's length.
     */
    public int getAttachmentCount() {
        return attachments == null ? 0 : attachments.length;
    }
}

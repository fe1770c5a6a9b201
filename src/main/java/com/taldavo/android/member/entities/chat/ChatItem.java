/*
 * Holds one chat message with its sender and routing details, and passes it between Android
 * components as a Parcelable. Parceling writes the whole object as a single Gson JSON string, and
 * CREATOR rebuilds a new instance from that string, so every non-static field Gson can serialize
 * makes the trip. Equality and hashing rest on the ordinal alone, so two items with the same
 * ordinal count as one message in sets and list lookups. The message is stored encoded, and
 * getDecodedMessage turns it into display text.
 */
package com.taldavo.android.member.entities.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.taldavo.android.member.entities.user.Gender;
import com.taldavo.android.member.entities.user.UserType;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

public class ChatItem
        implements Parcelable {
    /**
     * Static, so Gson leaves it out of the parcel JSON.
     */
    private static final String LOG_TAG = ChatItem.class.getName();
    /**
     * Static like LOG_TAG, so it is never written into the JSON; it is a value a caller can
     * compare with getMessageType().
     */
    public static final String MSGTYPE_ASSISTANTENTER = "AssistantEnter";
    private String accountId;
    private String asstName;
    private String asstTitle;
    private String fullName;
    private Gender gender;
    private boolean isProxyProvider;
    private String memberName;
    private String message;
    private String msgType;
    /**
     * Sole key for equals and hashCode; other fields play no part in identity.
     */
    private long ordinal;
    private String provFullName;
    private String provSpecialty;
    private boolean self;
    private String transferToProviderName;
    private String transferToProviderType;
    private UserType userType;
    /**
     * Reads back the one string that writeToParcel wrote, so the two sides must keep using the
     * same JSON form of this class.
     */
    public static final Parcelable.Creator<ChatItem> CREATOR = new Parcelable.Creator<ChatItem>() {
        public ChatItem createFromParcel(Parcel source) {
            return (ChatItem) new Gson().fromJson(source.readString(), ChatItem.class);
        }

        public ChatItem[] newArray(int size) {
            return new ChatItem[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Null or non-ChatItem arguments fail the instanceof check and give false; any two items
        // with equal ordinals are equal even if their text or sender differ.
        return obj instanceof ChatItem && this.ordinal == ((ChatItem) obj).ordinal;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ordinal into 32 bits by XOR-ing its high and low halves, the same
        // formula as Long.hashCode; for example ordinal 4294967297 (high half 1, low half 1)
        // hashes to 0.
        return (int) (this.ordinal ^ (this.ordinal >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getAsstName() {
        return this.asstName;
    }

    public String getAsstTitle() {
        return this.asstTitle;
    }

    // The message is URL-safe Base64-encoded HTML.
    public String getDecodedMessage() {
        String decodedMessage;
        try {
            // URL_SAFE expects '-' and '_' in place of '+' and '/'; malformed input throws
            // IllegalArgumentException, caught below.
            byte[] data = Base64.decode(this.message, Base64.URL_SAFE | Base64.NO_WRAP);
            // The bytes become a String in the platform default charset, then Utils.fromHtml
            // parses the markup and only its text is kept.
            decodedMessage = Utils.fromHtml(new String(data)).toString();
        } catch (IllegalArgumentException e) {
            // Bad Base64 is logged and yields an empty string instead of an exception, so callers
            // get "" on this path.
            LogUtil.e(LOG_TAG, "Error decoding chat message");
            decodedMessage = "";
        }
        return decodedMessage;
    }

    public String getFullName() {
        return this.fullName;
    }

    public Gender getGender() {
        return this.gender;
    }

    public String getMemberName() {
        return this.memberName;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMessageType() {
        return this.msgType;
    }

    public long getOrdinal() {
        return this.ordinal;
    }


    public String getProvFullName() {
        return this.provFullName;
    }


    public String getProvSpecialty() {
        return this.provSpecialty;
    }

    public String getTransferToProviderName() {
        return this.transferToProviderName;
    }

    public String getTransferToProviderType() {
        return this.transferToProviderType;
    }

    public UserType getUserType() {
        return this.userType;
    }

    public boolean isProxyProvider() {
        return this.isProxyProvider;
    }

    public boolean isSelf() {
        return this.self;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAsstName(String asstName) {
        this.asstName = asstName;
    }

    public void setAsstTitle(String asstTitle) {
        this.asstTitle = asstTitle;
    }


    public void setFullName(String fullName) {
        this.fullName = fullName;
    }


    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setIsProxyProvider(boolean isProxyProvider) {
        this.isProxyProvider = isProxyProvider;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(String msgType) {
        this.msgType = msgType;
    }

    public void setOrdinal(long ordinal) {
        this.ordinal = ordinal;
    }

    public void setProvFullName(String provFullName) {
        this.provFullName = provFullName;
    }

    public void setProvSpecialty(String provSpecialty) {
        this.provSpecialty = provSpecialty;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setTransferToProviderName(String transferToProviderName) {
        this.transferToProviderName = transferToProviderName;
    }

    public void setTransferToProviderType(String transferToProviderType) {
        this.transferToProviderType = transferToProviderType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are ignored; the object is always written the same way, as one JSON string.
        dest.writeString(new Gson().toJson(this));
    }
}

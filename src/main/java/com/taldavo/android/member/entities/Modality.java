package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * A way of holding a visit (video, phone or chat), as the server names it. Two modalities are equal
 * when their names are.
 */
public class Modality extends AbsHashableEntity {
    public static final AbsParcelableCreator<Modality> CREATOR = new AbsParcelableCreator<>(Modality.class);

    private static final String VIDEO = "VIDEO";
    private static final String PHONE = "PHONE";
    private static final String CHAT = "CHAT";

    public static final Modality VIDEO_MODALITY = new Modality(VIDEO);
    public static final Modality PHONE_MODALITY = new Modality(PHONE);
    public static final Modality CHAT_MODALITY = new Modality(CHAT);

    @Expose
    private String name;

    public Modality() {
        // for Gson
    }

    private Modality(final String name) {
        this.name = name;
    }

    /**
     * @param modality a modality name, e.g. from an engagement or appointment
     * @return true if it names a video visit
     */
    public static boolean isVideoModality(final String modality) {
        return VIDEO.equalsIgnoreCase(modality);
    }

    /**
     * @param modality a modality name
     * @return true if it names a phone visit
     */
    public static boolean isPhoneModality(final String modality) {
        return PHONE.equalsIgnoreCase(modality);
    }

    /**
     * @param modality a modality name
     * @return true if it names a chat visit
     */
    public static boolean isChatModality(final String modality) {
        return CHAT.equalsIgnoreCase(modality);
    }

    @Override
    protected Object[] getHashable() {
        return new Object[] {name == null ? null : name.toUpperCase(java.util.Locale.ROOT)};
    }

    public String getName() {
        return name;
    }

    public boolean isVideo() {
        return isVideoModality(name);
    }

    public boolean isPhone() {
        return isPhoneModality(name);
    }

    public boolean isChat() {
        return isChatModality(name);
    }

    /**
     * @return the name, as sent to the server
     */
    @Override
    public String toString() {
        return name;
    }
}

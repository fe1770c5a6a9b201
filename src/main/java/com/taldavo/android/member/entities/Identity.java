package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * The id of a server entity: the encrypted id the app sends back in requests, and the persistent id.
 */
public class Identity extends AbsHashableEntity {
    public static final AbsParcelableCreator<Identity> CREATOR = new AbsParcelableCreator<>(Identity.class);

    @Expose
    private String encryptedId;

    @Expose
    private String persistentId;

    // the id analytics know the member by
    @Expose
    private String marketingId;

    @Override
    protected Object[] getHashable() {
        return new Object[] {encryptedId, persistentId};
    }

    public String getEncryptedId() {
        return encryptedId;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public String getMarketingId() {
        return marketingId;
    }

    public void setEncryptedId(final String encryptedId) {
        this.encryptedId = encryptedId;
    }
}

package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * Represents a REST link structure.
 */
public class RestLink extends AbsHashableEntity {
    public static final AbsParcelableCreator<RestLink> CREATOR =
            new AbsParcelableCreator<RestLink>(RestLink.class);

    @Expose
    private String url;

    @Expose
    private String name;

    @Override
    protected Object[] getHashable() {
        return new Object[] {name, url};
    }

    /**
     * Get the link name
     *
     * @return the link name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the link url
     *
     * @return the link url
     */
    public String getUrl() {
        return url;
    }
}

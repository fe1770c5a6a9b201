package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Base of the app's server entities: a parcelable entity with the named links the server sends
 * with it (e.g. the legal notice to show), as {@link RestLink}s.
 */
public abstract class AbsEntity extends AbsParcelableEntity {

    @Expose
    private List<RestLink> links;

    /**
     * @param name the link name
     * @return the entity's link with that name, or null if it has none
     */
    public RestLink getLink(final String name) {
        if (links != null) {
            for (final RestLink link : links) {
                if (link != null && name != null && name.equals(link.getName())) {
                    return link;
                }
            }
        }
        return null;
    }
}

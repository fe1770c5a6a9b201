/*
 * Wraps a single array of providers, which starts empty so a response that omits the field gives a
 * zero-length array rather than null.
 */
package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A page of providers of one provider type.
 */
public class Providers extends AbsEntity {
    public static final AbsParcelableCreator<Providers> CREATOR = new AbsParcelableCreator<>(Providers.class);

    @Expose
    private Provider[] providers = new Provider[0];

    public Provider[] getProviders() {
        return providers;
    }
}

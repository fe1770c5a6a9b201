// Stand-in for com.google.android.m4b.maps.MapsInitializer of the Maps for Business library, which
// no registry serves. The stand-in needs no set-up, so initializing always succeeds.
package com.google.android.m4b.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * @return 0 (success)
     */
    public static synchronized int initialize(final Context context) {
        return 0;
    }
}

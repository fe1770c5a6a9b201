// Stand-in for com.google.android.m4b.maps.UiSettings of the Maps for Business library, which no
// registry serves. Only the members the app calls.
package com.google.android.m4b.maps;

public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    /**
     * Whether the toolbar that opens the maps app is offered; the stand-in draws none either way.
     */
    public void setMapToolbarEnabled(final boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}

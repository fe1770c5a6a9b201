// Stand-in for com.google.android.m4b.maps.model.BitmapDescriptorFactory of the Maps for Business
// library, which no registry serves. Only the members the app calls.
package com.google.android.m4b.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_AZURE = 210.0f;
    public static final float HUE_VIOLET = 270.0f;

    private BitmapDescriptorFactory() {
    }

    /**
     * The default marker in the given hue.
     *
     * @param hue in degrees, taken modulo 360
     */
    public static BitmapDescriptor defaultMarker(final float hue) {
        return new BitmapDescriptor(((hue % 360f) + 360f) % 360f);
    }
}

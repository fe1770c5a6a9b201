// Stand-in for com.google.android.m4b.maps.model.BitmapDescriptor of the Maps for Business library,
// which no registry serves: the look of a marker, here the hue of the default marker.
package com.google.android.m4b.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(final float hue) {
        this.hue = hue;
    }

    /**
     * @return the marker's hue in degrees [0, 360)
     */
    public float getHue() {
        return hue;
    }
}

// Stand-in for com.google.android.m4b.maps.CameraUpdateFactory of the Maps for Business library,
// which no registry serves. Only the members the app calls.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Fits the bounds into the map, leaving the padding (px) free at each edge. Moving the camera
     * with it throws IllegalStateException before the map is laid out.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(bounds, padding);
    }

    /**
     * Centers the map on the point at the zoom level.
     */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}

// Stand-in for com.google.android.m4b.maps.CameraUpdate of the Maps for Business library, which no
// registry serves: a change of the map's camera, either onto a point at a zoom level or around a
// set of bounds. Web Mercator arithmetic, no tiles.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;

public final class CameraUpdate {

    /**
     * Size of the whole world in dp at zoom 0.
     */
    static final double WORLD_DP = 256d;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    /**
     * @param zoom NaN to keep the current zoom
     */
    CameraUpdate(final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = null;
        this.padding = 0;
    }

    CameraUpdate(final LatLngBounds bounds, final int padding) {
        this.target = null;
        this.zoom = Float.NaN;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * Moves the map's camera to the target of this update, for a map view of the given size.
     *
     * @throws IllegalStateException for bounds on a map that has not been laid out yet
     */
    void applyTo(final GoogleMap map, final int widthPx, final int heightPx, final float density) {
        if (bounds == null) {
            map.setCamera(target, Float.isNaN(zoom) ? map.getZoom() : clampZoom(zoom));
            return;
        }
        if (widthPx == 0 || heightPx == 0) {
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
        }
        final double west = x(bounds.southwest.longitude);
        final double east = x(bounds.northeast.longitude);
        final double north = y(bounds.northeast.latitude);
        final double south = y(bounds.southwest.latitude);
        final double spanX = Math.max(east - west, 1e-12);
        final double spanY = Math.max(south - north, 1e-12);
        final double availableX = Math.max(1, widthPx - 2 * padding);
        final double availableY = Math.max(1, heightPx - 2 * padding);
        final double worldPxAtZoom0 = WORLD_DP * density;
        final double fitZoom = Math.min(log2(availableX / (spanX * worldPxAtZoom0)),
                log2(availableY / (spanY * worldPxAtZoom0)));
        final LatLng center = new LatLng(latitude((north + south) / 2d), ((west + east) / 2d) * 360d - 180d);
        map.setCamera(center, clampZoom((float) fitZoom));
    }

    static float clampZoom(final float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /**
     * @return the longitude's x on the world at zoom 0, in [0, 1]
     */
    static double x(final double longitude) {
        return (longitude + 180d) / 360d;
    }

    /**
     * @return the latitude's y on the world at zoom 0, in [0, 1], north at 0
     */
    static double y(final double latitude) {
        final double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(final double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(final double value) {
        return Math.log(value) / Math.log(2d);
    }
}

// Stand-in for com.google.android.m4b.maps.model.LatLng of the Maps for Business library, which no
// registry serves: a point on the map in degrees. Only the members the app calls.
package com.google.android.m4b.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * @param latitude  clamped to [-90, 90]
     * @param longitude wrapped into [-180, 180)
     */
    public LatLng(final double latitude, final double longitude) {
        this.latitude = Math.max(-90d, Math.min(90d, latitude));
        if (longitude >= -180d && longitude < 180d) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180d) % 360d + 360d) % 360d - 180d;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        final LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}

// Stand-in for com.google.android.m4b.maps.model.MarkerOptions of the Maps for Business library,
// which no registry serves: what a marker is added with. Only the members the app calls, and the
// getters the map reads.
package com.google.android.m4b.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(final LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(final String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(final BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}

// Stand-in for com.google.android.m4b.maps.model.Marker of the Maps for Business library, which no
// registry serves: a marker placed on the map. Only the members the app calls, and the getters the
// map reads.
package com.google.android.m4b.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private final Runnable onChanged;

    /**
     * @param onChanged run when the marker's look changes, so the map redraws
     */
    public Marker(final MarkerOptions options, final Runnable onChanged) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker(0f);
        this.onChanged = onChanged;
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

    public void setIcon(final BitmapDescriptor icon) {
        this.icon = icon;
        onChanged.run();
    }
}

// Stand-in for com.google.android.m4b.maps.GoogleMap of the Maps for Business library, which no
// registry serves: a plain view-based map holding markers and a camera (center and zoom) and
// calling the listeners as the real map does, asynchronously on the main thread. No tiles are
// drawn. Only the members the app calls.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        /**
         * @return true if the click was handled; false lets the map center on the marker
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0d, 0d);
    private float zoom = CameraUpdate.MIN_ZOOM;
    private boolean myLocationEnabled;
    private boolean loaded;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    GoogleMap(final MapView view) {
        this.view = view;
    }

    public Marker addMarker(final MarkerOptions options) {
        final Marker marker = new Marker(options, view::invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Same as {@link #moveCamera(CameraUpdate)}: the stand-in does not animate.
     */
    public void animateCamera(final CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * @throws IllegalStateException for bounds before the map is laid out
     */
    public void moveCamera(final CameraUpdate update) {
        update.applyTo(this, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
        view.invalidate();
        // Read when the move is reported, so a listener removed meanwhile is not called.
        view.post(() -> {
            if (onCameraMoveListener != null) {
                onCameraMoveListener.onCameraMove();
            }
        });
    }

    /**
     * The stand-in has no location source, so the layer shows nothing.
     */
    public void setMyLocationEnabled(final boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveListener(final OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    /**
     * The callback is called once, when the map is laid out, or soon if it already is.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            view.post(this::dispatchMapLoaded);
        }
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    // ---- used by the stand-in's view and camera updates ----

    void setCamera(final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    LatLng getTarget() {
        return target;
    }

    float getZoom() {
        return zoom;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    /**
     * The view has its size: the map counts as loaded.
     */
    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            view.post(this::dispatchMapLoaded);
        }
    }

    private void dispatchMapLoaded() {
        final OnMapLoadedCallback callback = onMapLoadedCallback;
        if (callback != null) {
            onMapLoadedCallback = null;
            callback.onMapLoaded();
        }
    }

    /**
     * A tap on the marker: the listener decides, else the map centers on it.
     */
    void onMarkerTapped(final Marker marker) {
        final boolean handled = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!handled) {
            moveCamera(new CameraUpdate(marker.getPosition(), Float.NaN));
        }
    }
}
